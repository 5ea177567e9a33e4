/*
 * Reports a music list request, adding a typed response, status and raw-data hooks to
 * ResultCallback, which supplies onFailure.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicListResponse;

import callback.ResultCallback;

public interface MusicListCallback<T> extends ResultCallback {
    public void onResponse(MusicListResponse mMusicListResponse);

    public void onStatus(String status);

    public void onData(Object data);
}
