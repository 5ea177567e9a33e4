/*
 * Runs one evaluation from a handler message. The constructor queues MSG_RUN, and run() prepares
 * the offline engine if needed and opens the mic or the configured stream. It then passes 20 ms
 * frames to the callback, the cache and the engine until stop, cancel, VAD or the timeout ends the
 * loop, and waits up to 5 s for the engine's result. stop() and cancel() only set volatile flags
 * that the loop polls, so they return at once and take effect after the current frame.
 */
package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.unisound.edu.oraleval.sdk.sep15.handlers.EvalHandler;
import com.unisound.edu.oraleval.sdk.sep15.utils.AudioCache;
import com.unisound.edu.oraleval.sdk.sep15.utils.LogBuffer;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import app.speech.OfflineSpeechHandler;
import app.speech.WorkerThread;
import oraleval.EvalContext;
import oraleval.OralEvalMessageHandler;

/**
 * The session: records 16 kHz mono PCM (or reads the configured stream), hands it to the callback
 * and to the offline engine, and on stop reports the engine's JSON result. The online servers are
 * not used.
 */
public class OralEvalSDKImpl implements EvalContext, OralEvalMessageHandler {

    static final String TAG = "OralEvalSDKImpl";
    /**
     * At 16-bit mono, one 640-byte frame is 320 samples.
     */
    static final int SAMPLE_RATE = 16000;
    static final int FRAME_BYTES = 640; // 20 ms
    static final int MSG_RUN = 1;
    /**
     * Upper bound on the result wait after the loop; if it passes with neither a result nor an
     * error, the session reports UNKNOWN.
     */
    static final long RESULT_WAIT_MS = 5000;

    /**
     * Set by OralEvalSDKFactory.initServerAndPort and shared by all sessions.
     */
    public static String serverHost;
    public static int serverPort;

    private final Context context;
    private final OralEvalSDKFactory.StartConfig config;
    private final ICallback callback;
    /**
     * Random for each session; reported as onStop's audioUrl and returned by getAudioPath.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private EvalHandler handler;
    /**
     * Written by stop, cancel and reset from the caller's thread and read by the session loop,
     * hence volatile.
     */
    private volatile boolean stopped;
    private volatile boolean cancelled;
    private boolean newObject = true;

    public OralEvalSDKImpl(Context context, OralEvalSDKFactory.StartConfig config, ICallback callback) {
        // Keeps the application context when there is one, so a passed Activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.callback = callback;
        // MSG_RUN goes to the new handler, so run() executes from handleMessage when that handler
        // processes it, not inside this constructor.
        this.handler = (EvalHandler) createHandler("lorsano", this);
        handler.sendEmptyMessage(MSG_RUN);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RUN) {
            run();
        }
    }

    private void run() {
        if (OralEvalSDKFactory.OFFLINE_SDK_WORKING_DIR == null) {
            // a folder of its own: initOfflineSDK empties the folder it unpacks into
            IOralEvalSDK.OfflineSDKError err = OralEvalSDKFactory.initOfflineSDK(context,
                    new java.io.File(context.getFilesDir(), "lorsano").getAbsolutePath());
            if (err != IOralEvalSDK.OfflineSDKError.NOERROR) {
                error(new SDKError(SDKError.Category.Offline, err.ordinal(), null), err);
                quit();
                return;
            }
        }
        // The engine gets the expanded service type, so a score coefficient set on the config
        // takes effect here.
        OfflineSpeechHandler engine = new OfflineSpeechHandler();
        engine.start(config.getServiceType(), config.getOralText());
        callback.onStartOralEval();

        AudioCache cache = new AudioCache();
        InputStream stream = config.getAudioStream();
        AudioRecord record = null;
        if (stream == null) {
            // The record buffer is at least four frames (2560 bytes), even when the platform
            // minimum is smaller.
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME_BYTES * 4));
                record.startRecording();
            } catch (Exception e) {
                if (record != null) {
                    record.release();
                }
                // A mic failure reports the Device category with code -1 and NOERROR for the
                // offline part.
                engine.stop();
                error(new SDKError(SDKError.Category.Device, -1, e), IOralEvalSDK.OfflineSDKError.NOERROR);
                quit();
                return;
            }
        }
        callback.onStart(this, 0);

        EndReason reason = EndReason.UserAction;
        long started = SystemClock.elapsedRealtime();
        long lastVoice = -1;
        byte[] frame = new byte[FRAME_BYTES];
        while (!stopped && !cancelled) {
            int n = readFrame(record, stream, frame);
            if (n <= 0) {
                // For a stream, 0 means it has ended. The mic may return 0 or a negative code,
                // which is retried after 5 ms until stop or cancel.
                if (stream != null) {
                    reason = EndReason.VoiceEnd;
                    break;
                }
                SystemClock.sleep(5);
                continue;
            }
            // A fresh array per frame, because frame is overwritten by the next read while pcm is
            // kept by the callback, the cache and the engine.
            byte[] pcm = new byte[FRAME_BYTES];
            System.arraycopy(frame, 0, pcm, 0, n);
            callback.onAudioData(this, pcm, 0, n);
            cache.pcmStore.addPcm(pcm);
            cache.opusStore.encodePcm(pcm, this);
            engine.sendVoices(Collections.singletonList(pcm));
            int volume = volumeOf(pcm, n);
            if (config.getVolumeReport()) {
                callback.onVolume(this, volume);
            }
            long now = SystemClock.elapsedRealtime();
            // On the volumeOf scale, a value above 20 needs roughly 35 dB mean power.
            if (volume > 20) {
                lastVoice = now;
            }
            if (config.isVadEnable()) {
                // Example with vadBeforeMs 2000: no loud frame within 5000 ms ends with NoVoice.
                // With vadAfterMs 2000, two seconds of quiet after speech end with VoiceEnd.
                if (lastVoice < 0 && now - started > config.getVadBeforeMs() + 3000) {
                    reason = EndReason.NoVoice;
                    break;
                }
                if (lastVoice >= 0 && now - lastVoice > config.getVadAfterMs()) {
                    reason = EndReason.VoiceEnd;
                    break;
                }
            }
            if (config.getAutoStopTimeout() > 0 && now - started > config.getAutoStopTimeout()) {
                reason = EndReason.Timeout;
                break;
            }
        }
        // Stop errors are ignored so that release always runs.
        if (record != null) {
            try {
                record.stop();
            } catch (Exception ignored) {
            }
            record.release();
        }
        cache.release();

        // A cancel skips the result wait and reports only onCancel.
        if (cancelled) {
            engine.stop();
            callback.onCancel();
            quit();
            return;
        }
        engine.finishRecognition();
        Map<String, Object> results = engine.getResults();
        long deadline = SystemClock.elapsedRealtime() + RESULT_WAIT_MS;
        // Polls the engine's result map every 10 ms until it holds "result" or "error", or until 5
        // s have passed.
        while (!results.containsKey("result") && !results.containsKey("error")
                && SystemClock.elapsedRealtime() < deadline) {
            SystemClock.sleep(10);
        }
        engine.stop();
        Object result = results.get("result");
        if (result != null) {
            callback.onStop(this, String.valueOf(result), true, sessionId, reason);
        } else {
            Object err = results.get("error");
            // An error value that is not an OfflineSDKError, or no value at all after the timeout,
            // becomes UNKNOWN. Its ordinal, 6, then becomes the SDKError code.
            IOralEvalSDK.OfflineSDKError offlineError = err instanceof IOralEvalSDK.OfflineSDKError
                    ? (IOralEvalSDK.OfflineSDKError) err : IOralEvalSDK.OfflineSDKError.UNKNOWN;
            error(new SDKError(SDKError.Category.Offline, offlineError.ordinal(), null), offlineError);
        }
        quit();
    }

    /** Errors reach the app on the main thread: its handlers stop the recording and update the screen. */
    private void error(final SDKError error, final IOralEvalSDK.OfflineSDKError offlineError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(OralEvalSDKImpl.this, error, offlineError);
            }
        });
    }

    /**
     * Returns the number of bytes read. A stream is read until the 640-byte frame is full or a
     * read returns 0 or less, so 0 means end of stream. The mic returns whatever AudioRecord.read
     * returns, and any exception gives -1.
     */
    private static int readFrame(AudioRecord record, InputStream stream, byte[] frame) {
        try {
            if (stream != null) {
                int total = 0;
                while (total < frame.length) {
                    int n = stream.read(frame, total, frame.length - total);
                    if (n <= 0) {
                        break;
                    }
                    total += n;
                }
                return total;
            }
            return record.read(frame, 0, frame.length);
        } catch (Exception e) {
            LogBuffer.ONE.e(TAG, "read audio", e);
            return -1;
        }
    }

    /** Volume 0..100 from the frame's RMS on a log scale. */
    static int volumeOf(byte[] pcm, int len) {
        long sum = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            // Little-endian 16-bit sample: the low byte is masked to 0..255, and the high byte
            // keeps its sign through the shift.
            int s = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0 || sum == 0) {
            return 0;
        }
        double db = 10 * Math.log10((double) sum / samples);
        // Example: every sample at 1000 gives a mean power of 1e6 and 60 dB, so (60-20)*100/70 =
        // 57. Samples at 10 give 20 dB and 0, and full scale near 90 dB clamps to 100.
        return (int) Math.max(0, Math.min(100, (db - 20) * 100 / 70));
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void setNewOralEvalObject(boolean isNew) {
        this.newObject = isNew;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppKey() {
        return config.getAppKey();
    }

    @Override
    public String getUserId() {
        return config.getUid();
    }

    @Override
    public String getCoreType() {
        return config.getServiceType();
    }

    @Override
    public int getMaxRetries() {
        // One retry when reTry is set, otherwise none.
        return config.isReTry() ? 1 : 0;
    }

    @Override
    public OralEvalSDKFactory.StartConfig getStartConfig() {
        return config;
    }

    @Override
    public void reset() {
        // Clears both flags so a later loop on this object is not ended at once.
        stopped = false;
        cancelled = false;
    }

    @Override
    public ICallback getCallback() {
        return callback;
    }

    @Override
    public String getAudioPath() {
        return sessionId;
    }

    @Override
    public Handler createHandler(String name, OralEvalMessageHandler msgHandler) {
        return new EvalHandler(new WorkerThread(name), msgHandler);
    }

    @Override
    public void quit() {
        if (handler != null) {
            handler.quit();
        }
    }
}
