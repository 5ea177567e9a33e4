/*
 * Declares the commands a screen must carry out when a presenter drives an audio player and
 * recorder through it. These cover showing and hiding controls, starting and pausing playback,
 * starting and stopping recording, moving between pages, and showing titles, toasts, images,
 * dialogs and progress.
 */
package app.audio2;

import android.content.Context;

public interface PlayerView {

    void showControls();
    void hideControls();
    void resetPlayer();
    void showVoiceMode();

    void enableRecord();
    void disableRecord();

    void setSpeed(double speed);

    void updateButtons();

    void startPlayback();
    void pausePlayback();

    void startRecording();
    void stopRecording();

    void showPlayingState();
    void pauseAudio();
    void clearContent();

    void resetRecorder();

    /**
     * getCurrentPage and getContext are the only members that return a value; every other member
     * is a void command to the view.
     */
    int getCurrentPage();
    void loadPreviousPage();
    void loadNextPage();

    void setTitle(String title, boolean isMenuTitle);
    void setLabel(String label);

    void showToast(String text);

    void showImage(String fileName);

    void showTip();
    void showResult();
    void finishActivity();

    void setLoading(boolean isLoading);
    void showDialog(String title, String message, boolean isForce);

    void setEnabled(boolean flag);

    void setVolume(int percent);

    Context getContext();

    void showMessage(String message);

    void onComplete();

    void setStatusIcon(int resId);
    void dismissDialog();

    void setCurrentPage(int index);

    void refreshPageButtons(int percent);

    void setMuted(boolean isMuted);

    void hideProgress();

    void showProgress();
}
