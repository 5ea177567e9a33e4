// Stand-in for the offline oral evaluation engine (cn.yunzhisheng native library, not served).
package cn.yunzhisheng;

import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Scores the fed 16 kHz 16-bit PCM against the reference text: the words come from the text, the
 * audio is split into one slice per word and each word is scored from its slice's loudness and
 * voiced share. The result is the JSON the app reads (lines[0].words[type, score, text], score).
 */
public class oralEdu {

    static final int OK = 0;
    static final int ERR_NOT_INIT = -1;
    static final int ERR_NO_TEXT = -2;
    static final int ERR_NOT_STARTED = -3;
    static final int ERR_NO_VOICE = -4;

    private static boolean initialized;
    private static String text;
    private static ByteArrayOutputStream pcm;
    private static String result;

    public static synchronized short init(String workingDir, short flag) {
        initialized = workingDir != null;
        return (short) (initialized ? OK : ERR_NOT_INIT);
    }

    public static IOralEvalSDK.OfflineSDKError getError(int code) {
        switch (code) {
            case OK:
                return IOralEvalSDK.OfflineSDKError.NOERROR;
            case ERR_NOT_INIT:
                return IOralEvalSDK.OfflineSDKError.NOT_INITIALIZED;
            case ERR_NO_TEXT:
                return IOralEvalSDK.OfflineSDKError.NO_TEXT;
            case ERR_NO_VOICE:
                return IOralEvalSDK.OfflineSDKError.NO_VOICE;
            default:
                return IOralEvalSDK.OfflineSDKError.UNKNOWN;
        }
    }

    public static synchronized int start(String mode, String refText, String workingDir) {
        if (!initialized) {
            return ERR_NOT_INIT;
        }
        if (refText == null || refText.trim().isEmpty()) {
            return ERR_NO_TEXT;
        }
        text = refText;
        pcm = new ByteArrayOutputStream();
        result = null;
        return OK;
    }

    public static synchronized int recognize(byte[] data, int len) {
        if (pcm == null) {
            return ERR_NOT_STARTED;
        }
        if (data == null) {
            return ERR_NO_VOICE;
        }
        pcm.write(data, 0, len);
        return OK;
    }

    public static synchronized int stop() {
        if (pcm == null) {
            return ERR_NOT_STARTED;
        }
        try {
            result = evaluate(text, pcm.toByteArray()).toString();
        } catch (JSONException e) {
            return -9;
        }
        pcm = null;
        return OK;
    }

    public static synchronized String getResult() {
        return result;
    }

    public static synchronized void release() {
        initialized = false;
        pcm = null;
        result = null;
    }

    static JSONObject evaluate(String refText, byte[] audio) throws JSONException {
        List<String> words = new ArrayList<>();
        for (String w : refText.replace("<br/>", " ").replace("<br>", " ").split("\\s+")) {
            String clean = w.replaceAll("[^A-Za-z0-9'\\-]", "");
            if (!clean.isEmpty()) {
                words.add(clean);
            }
        }
        int samples = audio.length / 2;
        JSONArray jsonWords = new JSONArray();
        double sum = 0;
        for (int i = 0; i < words.size(); i++) {
            int from = (int) ((long) samples * i / words.size());
            int to = (int) ((long) samples * (i + 1) / words.size());
            double score = sliceScore(audio, from, to);
            sum += score;
            JSONObject w = new JSONObject();
            w.put("text", words.get(i));
            w.put("type", "2");
            w.put("index", i);
            w.put("score", String.format(java.util.Locale.US, "%.1f", score));
            w.put("begin", String.valueOf(from / 16));
            w.put("end", String.valueOf(to / 16));
            jsonWords.put(w);
        }
        double total = words.isEmpty() ? 0 : sum * 10 / words.size();
        String totalText = String.format(java.util.Locale.US, "%.1f", total);
        JSONObject line = new JSONObject();
        line.put("sample", refText);
        line.put("score", totalText);
        line.put("begin", "0");
        line.put("end", String.valueOf(samples / 16));
        line.put("words", jsonWords);
        JSONObject out = new JSONObject();
        out.put("version", "offline-1");
        out.put("score", totalText);
        out.put("lines", new JSONArray().put(line));
        return out;
    }

    /** 0..10: loudness of the slice (dB above the noise floor) weighed by its share of voiced 20 ms frames. */
    public static double sliceScore(byte[] audio, int fromSample, int toSample) {
        if (toSample <= fromSample) {
            return 0;
        }
        int frame = 320;
        int frames = 0;
        int voiced = 0;
        double energy = 0;
        for (int start = fromSample; start < toSample; start += frame) {
            int end = Math.min(toSample, start + frame);
            double e = 0;
            for (int s = start; s < end; s++) {
                int v = (short) ((audio[2 * s] & 0xFF) | (audio[2 * s + 1] << 8));
                e += (double) v * v;
            }
            e /= (end - start);
            energy += e;
            frames++;
            if (e > 250000) { // about -36 dBFS
                voiced++;
            }
        }
        double db = 10 * Math.log10(energy / frames + 1);
        double loud = Math.max(0, Math.min(1, (db - 40) / 30));
        return Math.round(100 * loud * voiced / frames) / 10.0;
    }
}
