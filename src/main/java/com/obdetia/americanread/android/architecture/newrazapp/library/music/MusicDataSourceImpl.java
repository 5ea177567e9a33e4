/*
 * Fetches the music list from the server through RazApi and turns the JSON reply into a
 * MusicListResponse for the caller's callback. A reply with resultCode 0 is parsed and passed to
 * onResponse. A non-zero code, a missing or non-numeric resultCode, or a transport failure ends in
 * onFailure with a fixed Chinese message. The request handle is kept so that cancelAll can stop
 * it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicDataSourceImpl implements MusicDataSource {

    /**
     * Handles of in-flight requests; cancelAll cancels whichever are non-null.
     */
    private RequestHandle listRequest, searchRequest, pendingRequest;

    @Override
    public void  cancelAll() {
        if (null != listRequest) {
            // cancel(true) allows interrupting a request that is already running.
            listRequest.cancel(true);
        }
        if (null != searchRequest) {
            searchRequest.cancel(true);
        }
        if (null != pendingRequest) {
            pendingRequest.cancel(true);
        }
    }

    @Override
    public void requestMusicList(String input, final MusicListCallback<Object> callback) {
        // Each call replaces listRequest, so cancelAll reaches only the latest list request.
        listRequest = RazApi.getMusicNopageList(RazApplication.getInstance().getApplicationContext(), input, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                LogUtils.e("repuestGetMusicList: " + response.toString());
                try {
                    // getInt throws JSONException when resultCode is absent or not numeric, which
                    // takes the same failure path and message as a non-zero code.
                    if (response.getInt("resultCode") == 0) {
                        MusicListResponse musicListResponse = JsonUtils.objectFromJson(response.toString(), MusicListResponse.class);
                        callback.onResponse(musicListResponse);
                    } else {
                        callback.onFailure("数据获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String responseString, Throwable throwable) {
                // Network or HTTP errors report a message distinct from the one for a rejected or
                // unreadable reply.
                callback.onFailure("服务器连接失败");
            }
        });
    }

}
