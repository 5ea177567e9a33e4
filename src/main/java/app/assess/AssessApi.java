/*
 * Sends assessment fetch, save and update requests through RazApi and turns each JSON reply into
 * calls on an AssessCallback. Each method passes a JsonResponseHandler whose sendSuccess reads
 * resultCode from codeJson. Zero means success and any other value is reported as a failure, while
 * sendFailure covers connection and HTTP errors. The RequestHandle for each request kind is kept
 * so that cancelAll can abort pending work.
 */
package app.assess;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessApi {


    /**
     * There is one handle per request kind. A new call of the same kind overwrites the previous
     * handle, so only the latest request of each kind can still be cancelled.
     */
    private RequestHandle saveHandle;
    private RequestHandle updateHandle;
    private RequestHandle fetchHandle;

    /**
     * Cancels with interruption allowed, and the null checks skip kinds that were never requested.
     */
    public void cancelAll() {
        if (saveHandle != null) saveHandle.cancel(true);
        if (updateHandle != null) updateHandle.cancel(true);
        if (fetchHandle != null) fetchHandle.cancel(true);
    }

    public void fetchAssess(String userphone, String assid, final AssessCallback<AssessmentResponse> callback) {

        fetchHandle = RazApi.getAssess(RazApplication.getInstance().getApplicationContext(), userphone, assid, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject codeJson) {
                try {
                    // resultCode is read from codeJson, not from response. A missing key throws
                    // JSONException, which is only printed, and then no callback method is called.
                    int resultcode = codeJson.getInt("resultCode");
                    if (0 == resultcode) {
                        String s = codeJson.toString();
                        LogUtils.e("requestGetAssess: " + s);
                        // The whole codeJson is mapped onto AssessmentResponse, not a nested part
                        // of it.
                        AssessmentResponse objectFromJson = JsonUtils.objectFromJson(s, AssessmentResponse.class);
                        callback.onLoaded(objectFromJson);
                    } else {
                        callback.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray errorResponse, String errStr, Throwable throwable) {
                // Connection and HTTP errors reach the same onFailure as a non-zero resultCode, so
                // callers cannot tell the two apart.
                callback.onFailure();
            }
        });
    }

    /**
     * Success is reported as onSaved(null), so callers get no reply body. Failures go to onError,
     * which AssessCallback inherits from ResultCallback, with one message for a non-zero
     * resultCode and another for a failed connection.
     */
    public void saveAssess(String phone, String bookId, String lessonId, String type, String sindex, String startTime, String endTime, final AssessCallback<BaseResponse> callback) {
        saveHandle = RazApi.saveAssess(RazApplication.getInstance().getApplicationContext(), phone, bookId, lessonId, type, sindex, startTime, endTime, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject codeJson) {
                try {
                    int resultcode = codeJson.getInt("resultCode");
                    if (0 == resultcode) {
                        LogUtils.e("requestSaveAssess: " + codeJson.toString());
                        callback.onSaved(null);
                    } else {
                        callback.onError("测评提交失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray errorResponse, String errStr, Throwable throwable) {
                callback.onError("服务器连接失败");
            }
        });

    }

    /**
     * Works like saveAssess, but stores its handle in updateHandle and reports success through
     * onUpdated(null).
     */
    public void updateAssess(String userphone, String assid, String lessionid, String type, String start, String end, String sindex, String sscore, final AssessCallback<BaseResponse> callback) {
        updateHandle = RazApi.updateAssess(RazApplication.getInstance().getApplicationContext(), userphone, assid, lessionid, type, start, end, sindex, sscore, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject codeJson) {
                try {
                    int resultcode = codeJson.getInt("resultCode");
                    if (0 == resultcode) {
                        LogUtils.e("requestSaveAssess: " + codeJson.toString());
                        callback.onUpdated(null);
                    } else {
                        callback.onError("测评更新失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray errorResponse, String errStr, Throwable throwable) {
                callback.onError("服务器连接失败");
            }
        });

    }

}
