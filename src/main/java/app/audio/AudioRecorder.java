/*
 * Records microphone audio as raw PCM into a file. startRecording opens the file and an
 * AudioRecord, then starts a worker thread that reads, writes and reports volume for as long as
 * the volatile recording flag is true. stopRecording clears the flag, waits for the thread and
 * releases the recorder. The file holds headerless 16 kHz mono 16-bit samples, which is the format
 * Mp3Exporter reads.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone into a file on its own thread and reports the
 * loudness (dB) of each read to the listener.
 */
public class AudioRecorder {

    public interface VolumeListener {
        void onVolume(double volume);
    }

    private static final int SAMPLE_RATE = 16000;

    private VolumeListener listener;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void startRecording(String dir, String fileName) throws IOException {
        // A second start first ends the running recording, so at most one AudioRecord and one
        // worker thread exist at a time.
        if (recording) {
            stopRecording();
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final FileOutputStream out = new FileOutputStream(new File(folder, fileName));
        // The buffer is at least 1280 bytes, which is 640 samples or 40 ms of audio at 16 kHz.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1280);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        recording = true;
        // The thread reads through this local copy because stopRecording sets the audioRecord
        // field to null.
        final AudioRecord record = audioRecord;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (recording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                            if (listener != null) {
                                // onVolume runs on the recording thread, once per non-empty read,
                                // and not on the main thread.
                                listener.onVolume(volumeOf(buffer, n));
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The worker thread closes the file itself, whether the loop ended because
                        // the flag cleared or because a write failed.
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "AudioRecorder");
        thread.start();
    }

    public void stopRecording() throws IOException {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waits up to two seconds for the loop to end before the recorder is stopped and
            // released.
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            audioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        audioRecord.release();
        audioRecord = null;
        thread = null;
    }

    /** Loudness of 16-bit little-endian PCM in dB (0 for silence). */
    static double volumeOf(byte[] pcm, int len) {
        double sum = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            // The low byte is masked to drop its sign while the high byte keeps it. For example,
            // bytes 0x00 then 0xFF give -256.
            int s = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (double) s * s;
        }
        if (samples == 0 || sum == 0) {
            return 0;
        }
        // Returns the mean square in dB. Samples that are all ±1000 give 10 * log10(1000000) = 60.
        // A mean below 1 would give a negative value, so it is clamped to 0.
        return Math.max(0, 10 * Math.log10(sum / samples));
    }
}
