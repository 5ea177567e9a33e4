/*
 * Fetches the teacher's class list through RazApi and reports either a parsed ClassListResponse or
 * a message string to the ResultCallback. Only the latest request's handle is kept, so cancel
 * stops that request alone.
 */
package app.classlist;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import callback.ResultCallback;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the teacher's classes with their students; one handle is kept for cancel.
 */
public class TchAssStusModel {

    private RequestHandle request;

    public void cancel() {
        if (request != null)
            request.cancel(true);
    }

    public void requestClassList(String userId, String type, final ResultCallback callback) {
        // Each call overwrites the handle, so an earlier request that is still running can no
        // longer be cancelled through this model.
        request = RazApi.getTchAllQunList(RazApplication.getInstance().getApplicationContext(), userId, type, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonResponse) {
                try {
                    LogUtils.e("requestGetTchAllQunList  " + jsonResponse.toString());
                    // A resultCode of 0 means success. Any other code, or a missing resultCode
                    // that throws JSONException, reports the same data-failure message.
                    if (jsonResponse.getInt("resultCode") == 0) {
                        callback.onSuccess(JsonUtils.objectFromJson(jsonResponse.toString(), ClassListResponse.class));
                    } else {
                        callback.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    callback.onError("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject json, JSONArray jsonArray, String responseString, Throwable throwable) {
                // A network or HTTP failure gets a separate connection-failure message, so it
                // reads differently from an answer the server rejected.
                callback.onError("服务器连接失败");
            }
        });
    }
}
