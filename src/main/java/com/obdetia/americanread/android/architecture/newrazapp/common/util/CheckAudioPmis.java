/*
 * Tries each step of a 44.1 kHz mono 16-bit recording in turn (creating the recorder, starting it
 * and reading one buffer) and maps the first step that fails to a state code. After creation, the
 * recorder is released on every path.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Probes whether the microphone can record (before runtime permissions some systems deny
 * recording silently): opens a short AudioRecord and reads from it.
 */
public class CheckAudioPmis {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_PERMISSION = -1;
    public static final int STATE_RECORDING = -2;

    /** 1 when recording works, -1 when it is refused, -2 when the microphone is busy. */
    public static int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            // Fallback used when the size query gives zero or an error: 44100 samples × 2 bytes,
            // one second of 16-bit mono audio.
            minBuffer = 44100 * 2;
        }
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 100);
        } catch (Exception e) {
            LogUtils.e("CheckAudioPmis " + e);
            return STATE_NO_PERMISSION;
        }
        short[] point = new short[minBuffer];
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            // Released here because no recording started, so there is nothing to stop.
            audioRecord.release();
            return STATE_NO_PERMISSION;
        }
        // A start that did not throw but left the recorder not recording is taken to mean that
        // something else holds the microphone.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            return STATE_RECORDING;
        }
        int readSize = audioRecord.read(point, 0, point.length);
        audioRecord.stop();
        audioRecord.release();
        // A read of zero samples or an error code counts as no permission.
        if (readSize <= 0) {
            return STATE_NO_PERMISSION;
        }
        return STATE_SUCCESS;
    }
}
