/*
 * Plays one raw sound resource through the presenter's shared MediaPlayer, on the thread that runs
 * the task, and replaces any earlier player. RawPreparedListener starts playback when preparation
 * finishes, and RawCompletionListener acts when playback ends. An IOException is only printed, so
 * neither listener runs and no recording follows.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;

import java.io.IOException;

class RawPlayTask implements Runnable {
    final RecordPresenter presenter;
    final boolean recordAfter;
    final int rawResId;

    @Override
    public void run() {
        try {
            // The presenter holds one player at a time, so the old one is released before the
            // field is replaced.
            if (presenter.mediaPlayer != null) {
                presenter.mediaPlayer.release();
            }
            presenter.mediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = RazApplication.getInstance().getResources().openRawResourceFd(rawResId);
            presenter.mediaPlayer.setDataSource(
                descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength()
            );

            presenter.mediaPlayer.setOnPreparedListener(new RawPreparedListener(this));

            // This call returns at once. The completion listener attached next can fire only after
            // start, which happens in onPrepared.
            presenter.mediaPlayer.prepareAsync();

            presenter.mediaPlayer.setOnCompletionListener(new RawCompletionListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    RawPlayTask(RecordPresenter presenter, int rawResId, boolean recordAfter) {
        this.presenter = presenter;
        this.rawResId = rawResId;
        this.recordAfter = recordAfter;
    }
}
