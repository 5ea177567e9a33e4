/*
 * Requests one page of assessment data through RazApi and passes either the parsed AssessData or a
 * failure message to a ResultCallback. The handle of the latest request is kept so that cancel can
 * stop it. Each new request replaces that handle.
 */
package app.assessment;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessData;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import callback.ResultCallback;
import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentFetcher {

    private RequestHandle request;

    /**
     * Cancels only the most recent request, and does nothing if no request has been made.
     */
    public void cancel() {
        if (request != null)
            request.cancel(true);
    }

    public void requestAssessList(String stuId, String signedClass, String courseId, int page, final ResultCallback<AssessData> callback) {
        request = RazApi.getAssessList(RazApplication.getInstance().getApplicationContext(),
                stuId, signedClass, courseId, page,
                new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject clearResponse) {
                        try {
                            // A resultCode of 0 means success: the whole clearResponse JSON is
                            // logged and mapped to AssessData. Any other code reports a fixed
                            // failure message.
                            if (clearResponse.getInt("resultCode") == 0) {
                                String dataStr = clearResponse.toString();
                                LogUtils.e("requestGetAssessList: "+dataStr);
                                AssessData data = JsonUtils.objectFromJson(dataStr, AssessData.class);
                                callback.onSuccess(data);
                            } else
                                callback.onFailure("测评数据获取失败");
                        } catch (JSONException e) {
                            // If resultCode is absent, the JSONException is only printed and the
                            // callback is not called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String msg, Throwable e) {
                        // Connection or server errors give one fixed message; the status code and
                        // error body are not passed on.
                        callback.onFailure("服务器连接失败");
                    }
                });
    }
}
