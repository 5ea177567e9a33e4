/*
 * Runs when the prompt sound played by a RawPlayTask ends. If that task was built with recordAfter
 * set, it clears the presenter's timers, marks it RECORDING, names the current page's output files
 * and starts one of the two recording paths. With recordAfter false, as for the stop sound, it
 * only logs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.Date;

class RawCompletionListener implements MediaPlayer.OnCompletionListener {
    final RawPlayTask playTask;

    @Override
    public void onCompletion(MediaPlayer arg0) {
        LogUtils.e("mPlayer onCompletion  " + new Date());
        if (playTask.recordAfter) {
            playTask.presenter.stopAllTimers();
            playTask.presenter.state = RecordPresenter.RecordState.RECORDING;
            playTask.presenter.refreshView();
            playTask.presenter.cacheDir = FileUtils.getAppCache(RazApplication.getInstance().getApplicationContext(), "myvoice");
            // For page 3 this gives mp3File3.pcm and mp3File3.mp3 in the myvoice cache directory.
            playTask.presenter.curPcmName = RecordPresenter.mp3FilePrefix + playTask.presenter.currentPage + ".pcm";
            playTask.presenter.curMp3Name = RecordPresenter.mp3FilePrefix + playTask.presenter.currentPage + ".mp3";
            // This is the same test finishRecording uses to choose stopEngineRecord, so a
            // recording started on the evaluation path is also stopped on it.
            if (!"CUSTRCD".equals(playTask.presenter.rscType) && playTask.presenter.voiceReading && playTask.presenter.isLookFlag == 0) {
                playTask.presenter.startAiRecord();
            } else {
                playTask.presenter.startNormalRecord();
            }
        }
    }

    RawCompletionListener(RawPlayTask playTask) {
        this.playTask = playTask;
    }
}
