/*
 * Cancels the presenter's shared fallback Timer when the player reports it is prepared; a null
 * timer is skipped, and it stays null until the first type-2 playback.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.Timer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayAudioTask task;

    PreparedListener(PlayAudioTask task) {
        this.task = task;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.e("MediaPlayer onPrepared  ");
        Timer timer = task.presenter.timer;
        if (null != timer) {
            timer.cancel();
        }
    }
}
