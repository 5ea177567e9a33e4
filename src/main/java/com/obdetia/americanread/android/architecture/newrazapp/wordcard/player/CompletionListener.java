/*
 * Runs when word audio finishes, and only for an auto-play run (type 2) hands control to the
 * presenter's stopAudio, which starts the recording flow.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayAudioTask task;

    CompletionListener(PlayAudioTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.e("MediaPlayer onCompletion  ");
        if (task.type == 2)
            task.presenter.stopAudio();
    }
}
