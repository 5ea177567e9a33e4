/*
 * Screen operations a presenter calls to drive the music page: background and guide, current song
 * and play state, progress with the lyric line, the song list and drawer, toasts and the loading
 * dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;

import java.util.ArrayList;

public interface MusicView {
    void changeBackground();
    void showGuide();
    void showMusic(String mp3,int position,String name);
    void setPlayState(int state);
    void updateProgress(int lrcIndex,int progress,int max,String s1,String s2);
    void showMusicList(ArrayList<MusicInfo> musicInfos);
    void openDrawer();
    void showToast(String msg);
    void hideProgress();
    void showProgress();
    void showToastResId(int resid);
}
