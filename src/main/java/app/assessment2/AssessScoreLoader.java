/*
 * Fetches one user's assessment score list through RazApi and hands the result to a
 * ResultCallback, either as an AssessResponse parsed from the JSON reply or as a fixed failure
 * message. The handle of the latest request is kept in a field so that cancel can abort it. Each
 * new call to requestScoreList overwrites that handle, so only the most recent request can be
 * cancelled.
 */
package app.assessment2;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import callback.ResultCallback;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessScoreLoader {

    private RequestHandle request;

    public AssessScoreLoader() {
    }

    /**
     * Does nothing when no request has been started. Passing true asks the HTTP library to
     * interrupt the request even if it is already running.
     */
    public void cancel() {
        if (request != null) {
            request.cancel(true);
        }
    }


    /**
     * Success is reported only when the body's integer resultCode is 0. A different code, or a
     * missing or non-integer resultCode (raised as JSONException), produces one fixed failure
     * message. A transport-level failure produces a different fixed message.
     */
    public void requestScoreList(String userId, String id, final ResultCallback<AssessResponse> callback) {


        request = RazApi.getAssessScoreList(
                RazApplication.getInstance().getApplicationContext(),
                userId,
                id,
                new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject
                            responseString, JSONObject jsonObject) {
                        AssessResponse assessResponse;
                        LogUtils.e("requestGetAssessScoreList: " + jsonObject.toString());
                        try {
                            if (jsonObject.getInt("resultCode") == 0) {
                                // The whole top-level body is mapped onto AssessResponse, so that
                                // class's fields must mirror the top-level JSON keys, not a nested
                                // object.
                                assessResponse = JsonUtils.objectFromJson(jsonObject.toString(), AssessResponse.class);
                                callback.onSuccess(assessResponse);
                            } else {
                                callback.onFailure("测评数据获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure("测评数据获取失败");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject
                            responseString, JSONArray jsonArray, String o, Throwable
                                                    throwable) {
                        callback.onFailure("服务器连接失败");
                    }
                }
        );
    }


}
