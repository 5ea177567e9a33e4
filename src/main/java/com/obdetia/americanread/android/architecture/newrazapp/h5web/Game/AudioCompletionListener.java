/*
 * Forwards the end of a prompt played by PlayAudioTask to the presenter's onPlayFinished, with
 * that task's resource type and index.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Held so the completion knows which game and step it belongs to.
     */
    final PlayAudioTask task;

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.e("MediaPlayer onCompletion  ");
        task.presenter.onPlayFinished(task.resourceType,task.index);
    }

    AudioCompletionListener(PlayAudioTask playAudioTask){
        task=playAudioTask;
    }
}
