/*
 * Actions the music screen sends to its presenter: startup, the play button, teardown, keyword
 * search and playing a chosen list item.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;

public interface MusicPresenter {
    void start();
    void play();
    void release();
    void search(String key);
    void  playItem(MusicInfo musicInfo, int position);
}
