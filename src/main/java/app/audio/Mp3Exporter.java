/*
 * Converts a PCM recording to an MP3 file off the main thread. encodeFile starts a thread that
 * calls encode and then sends one message to the handler. The message is 1001 with the MP3's
 * absolute path and the caller's page number, or 1002 if anything was thrown. encode reads the PCM
 * in one-second chunks, feeds them to SimpleLame and flushes the encoder's tail.
 */
package app.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdetia.americanread.android.architecture.newrazapp.common.record.SimpleLame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes a 16 kHz mono 16-bit PCM file to MP3 with LAME on a worker thread, then sends 1001 (data
 * "filePath" and "filePage") or 1002 on failure to the handler.
 */
public class Mp3Exporter {

    private static final int SAMPLE_RATE = 16000;
    private static final int BITRATE = 32;

    public void encodeFile(final File pcmFile, final String mp3Dir, final String mp3Name,
                           final Handler handler, final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File mp3File = new File(mp3Dir, mp3Name);
                // The message is obtained up front, so exactly one message, success or failure,
                // always reaches the handler.
                Message msg = handler.obtainMessage();
                try {
                    encode(pcmFile, mp3File);
                    msg.what = 1001;
                    Bundle data = new Bundle();
                    data.putString("filePath", mp3File.getAbsolutePath());
                    data.putInt("filePage", page);
                    msg.setData(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                    msg.what = 1002;
                }
                handler.sendMessage(msg);
            }
        }, "Mp3Exporter").start();
    }

    /**
     * Synchronized on the class because SimpleLame is driven through static calls. Two exports at
     * once would interleave one encoder's init, encode and flush.
     */
    static synchronized void encode(File pcmFile, File mp3File) throws Exception {
        File dir = mp3File.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        SimpleLame.initEncoder(SAMPLE_RATE, 1, SAMPLE_RATE, BITRATE);
        // 32000 bytes is one second of 16 kHz 16-bit audio, so each chunk holds up to 16000
        // samples.
        byte[] in = new byte[SAMPLE_RATE * 2];
        short[] samples = new short[SAMPLE_RATE];
        // Sized by the common LAME rule of 1.25 times the samples per chunk plus 7200 bytes: 20000
        // + 7200 = 27200.
        byte[] mp3 = new byte[(int) (1.25 * SAMPLE_RATE) + 7200];
        try (InputStream is = new FileInputStream(pcmFile); OutputStream os = new FileOutputStream(mp3File)) {
            int n;
            while ((n = is.read(in)) > 0) {
                int count = n / 2;
                for (int i = 0; i < count; i++) {
                    samples[i] = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
                }
                // The mono samples are passed as both the left and the right channel.
                int len = SimpleLame.encode(samples, samples, count, mp3);
                if (len < 0) {
                    throw new IllegalStateException("lame encode " + len);
                }
                os.write(mp3, 0, len);
            }
            int len = SimpleLame.flush(mp3);
            if (len > 0) {
                os.write(mp3, 0, len);
            }
        }
    }
}
