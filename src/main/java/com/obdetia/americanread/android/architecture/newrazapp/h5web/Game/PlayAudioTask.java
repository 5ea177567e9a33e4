package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.media.MediaPlayer;
import android.net.Uri;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import app.config.ApiConfig;

/**
 * Plays one prompt from the audio base URL on a worker thread, always ending in onPlayFinished,
 * whether played, empty or failed, unless the game screen has released its players.
 */
class PlayAudioTask implements Runnable {
    final GameActivityPresenter presenter;
    final String audioPath;
    final String resourceType;
    final int index;

    @Override
    public void run() {
        // Resets the previous effect before it is replaced so it stops sounding, under the
        // presenter's lock and not after the screen released its players.
        synchronized (presenter) {
            if (presenter.released) return;
            if (presenter.effectPlayer != null) {
                LogUtils.e("reset");
                presenter.effectPlayer.reset();
            }
        }
        try {
            // An empty path skips playback, but the game still advances at once through
            // onPlayFinished.
            if (commonUtils.isEmpty(audioPath)) {
                LogUtils.e("PlayAudio  audioPath == null");
                presenter.onPlayFinished(resourceType, index);
            } else {
                // The path is appended to ApiConfig.imageBaseUrl as is; create returns null on
                // failure, and setOnCompletionListener then throws into the catch below.
                // The stream is opened outside the lock, so closing the screen does not wait for it;
                // a screen closed meanwhile gets its player released instead of played.
                MediaPlayer player = MediaPlayer.create(presenter.view.getContext(), Uri.parse(ApiConfig.imageBaseUrl + audioPath));
                synchronized (presenter) {
                    if (presenter.released) {
                        if (player != null) player.release();
                        return;
                    }
                    presenter.effectPlayer = player;
                    presenter.effectPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                    presenter.effectPlayer.start();
                }
            }
        } catch (Exception e) {
            LogUtils.e("Exception  " + e.toString());
            // Any playback error is logged and treated as a finished prompt so the game does not
            // stall.
            presenter.onPlayFinished(resourceType,index);
        }

    }


    PlayAudioTask(GameActivityPresenter presenter, String audioPath,String resourceType,int index) {
        this.presenter = presenter;
        this.audioPath = audioPath;
        this.resourceType=resourceType;
        this.index=index;
    }
}
