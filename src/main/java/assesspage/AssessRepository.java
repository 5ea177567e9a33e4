/*
 * Fetches an assessment paper and submits its answers through RazApi, each with a text response
 * handler. Each reply is parsed once as a JSONObject, only to read resultCode. Code 0 means
 * success, and the same text is then mapped to ExerciseResponse or ClassLevel and passed on. Any
 * other code, unreadable JSON or a transport failure ends in the callback's onFailure with a
 * message for the user.
 */
package assesspage;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassLevel;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.api.RazApi;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads an assessment paper and submits its answers; both calls are plain form posts answered
 * with JSON text.
 */
public class AssessRepository implements AssessDataSource {

    @Override
    public void loadAssessData(String userId, String assId, String logId, int type, final AssessLoadCallback callback) {
        // Exactly one callback method runs per request: onDataLoaded or onFailure.
        RazApi.getExamination(RazApplication.getInstance().getApplicationContext(), userId, assId, logId, type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.e("getExamination: " + responseString);
                try {
                    // getInt throws JSONException when resultCode is missing or not a number; the
                    // catch below then reports the same message as a non-zero code.
                    if (new JSONObject(responseString).getInt("resultCode") == 0) {
                        callback.onDataLoaded(JsonUtils.objectFromJson(responseString, ExerciseResponse.class));
                    } else {
                        callback.onFailure("测评数据获取失败");
                    }
                } catch (JSONException e) {
                    callback.onFailure("测评数据获取失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure gets its own message, so the user can tell a connection
                // problem from a bad reply.
                callback.onFailure("服务器连接失败");
            }
        });
    }

    @Override
    public void submitAssessResult(String userId, String assId, String answer, int score, int type, final AssessSubmitCallback callback) {
        RazApi.saveExamination(RazApplication.getInstance().getApplicationContext(), userId, assId, answer, score, type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.e("saveExamination: " + responseString);
                try {
                    if (new JSONObject(responseString).getInt("resultCode") == 0) {
                        // The parsed ClassLevel goes to onSubmitted, typed as Object; this class
                        // never calls the callback's onError.
                        callback.onSubmitted(JsonUtils.objectFromJson(responseString, ClassLevel.class));
                    } else {
                        callback.onFailure("测评提交失败,请重试");
                    }
                } catch (JSONException e) {
                    callback.onFailure("测评提交失败,请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("服务器连接失败");
            }
        });
    }
}
