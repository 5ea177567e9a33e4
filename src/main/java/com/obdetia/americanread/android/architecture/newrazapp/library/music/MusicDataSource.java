/*
 * Fetches a music list for an input through a callback, and cancels outstanding requests.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

public interface MusicDataSource {
  void requestMusicList(String input, MusicListCallback<Object> musicListCallback);
  void  cancelAll();
}
