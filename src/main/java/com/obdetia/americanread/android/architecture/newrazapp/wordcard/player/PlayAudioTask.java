/*
 * Plays one word card's audio on a worker thread: it replaces the presenter's shared mediaPlayer
 * and attaches listeners that carry this task, and so its type, back to the presenter. For type 2
 * the presenter has already armed a 5-second fallback timer; starting playback cancels it, and
 * completion then leads into recording.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.ApiConfig;

class PlayAudioTask implements Runnable {
    final WordCardPlayerPresenterImpl presenter;
    final WordCard wordCard;
    final int type;

    PlayAudioTask(WordCardPlayerPresenterImpl presenter, WordCard card, int type) {
        this.presenter = presenter;
        this.wordCard = card;
        this.type = type;
    }

    @Override
    public void run() {
        LogUtils.e("playAudio   " + wordCard.getWc_audio());
        // The previous player is reset before the field is replaced, which stops any cue or word
        // audio still playing.
        if (presenter.mediaPlayer != null) {
            LogUtils.e("reset");
            presenter.mediaPlayer.reset();
        }
        try {
            // The URL is the configured base plus the card's audio path. If MediaPlayer.create
            // returns null, the next call throws, the catch only logs, and mediaPlayer stays null.
            presenter.mediaPlayer = MediaPlayer.create(presenter.view.getViewContext(), Uri.parse(ApiConfig.imageBaseUrl + wordCard.getWc_audio()));
            //当加载完毕之后就取消定时器，否则5秒后定时器执行会破坏当前word的audio
            presenter.mediaPlayer.setOnPreparedListener(new PreparedListener(this));

            presenter.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            presenter.mediaPlayer.start();
            if (null != presenter.timer) {
                LogUtils.e("MediaPlayer start()  ");
                presenter.timer.cancel();
            }
        } catch (Exception e) {
            LogUtils.e("Exception  " + e.toString());
        }
    }
}
