/*
 * Starts playback once asynchronous preparation finishes and logs the time. It starts whatever
 * player presenter.mediaPlayer holds at that moment, not the argument.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.Date;

class RawPreparedListener implements MediaPlayer.OnPreparedListener {
    final RawPlayTask playTask;

    @Override
    public void onPrepared(MediaPlayer arg0) {
        playTask.presenter.mediaPlayer.start();
        LogUtils.e("mPlayer start  " + new Date());
    }

    RawPreparedListener(RawPlayTask playTask) {
        this.playTask = playTask;
    }
}
