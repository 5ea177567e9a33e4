/*
 * Plays a raw PCM file through a new streaming AudioTrack at 16000 Hz and reports when playback
 * ends. Before writing, play hands the track to the caller's Handler in a message with what 1201,
 * so other code can control it. It then feeds the file in chunks of the minimum buffer size on the
 * calling thread. playStop posts a SpeechResult with playOver on EventBus, sends message 1221 and
 * releases the track; play calls it at the end and when the file cannot be opened.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SpeechResult;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PlayPCM {
    private Handler playHandler;

    /**
     * Blocks the calling thread until the whole file has been read. handler must be non-null,
     * since both messages go through it.
     */
    public static void play(AudioTrack audioTrack, File file, Handler handler) {
        DataInputStream dataInputStream;
        try {
            dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            playStop(null, handler);
            return;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
        AudioTrack playTrack = new AudioTrack(3, 16000, 4, 2, minBufferSize, 1);
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 1201;
        obtainMessage.obj = playTrack;
        handler.sendMessage(obtainMessage);
        byte[] buffer = new byte[minBufferSize];
        playTrack.play();
        int i;
        // Each pass reads up to minBufferSize bytes, and a short pass ends the loop. With a
        // minimum buffer of 1280 and a 3000-byte file, the passes read 1280, 1280 and 440 bytes,
        // then stop.
        do {
            i = 0;
            try {
                // A missing file returns before a track is created, so dataInputStream is set
                // here.
                while (dataInputStream.available() > 0 && i < minBufferSize) {
                    buffer[i] = dataInputStream.readByte();
                    i++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Writes only while the track reports play state 3. If the Handler's owner changes the
            // track's state, the remaining bytes are still read but no longer written.
            if (playTrack.getPlayState() == 3) {
                playTrack.write(buffer, 0, minBufferSize);
            }
        } while (i == minBufferSize);
        playStop(playTrack, handler);
    }

    /**
     * Sends the end signals before touching the track, so listeners hear of the end even when
     * audioTrack is null. stop is called only when the state is 1, and errors from stop or release
     * are printed.
     */
    public static void playStop(AudioTrack audioTrack, Handler handler) {
        EventBus.getDefault().post(new SpeechResult("playOver"));
        handler.sendEmptyMessage(1221);
        if (audioTrack != null) {
            try {
                if (audioTrack.getState() == 1) {
                    audioTrack.stop();
                }
                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
