/*
 * Both requests go through RazApi using anonymous JSON handlers, and each one logs the reply
 * before checking its resultCode. A code of 0 counts as success: loading parses the whole reply
 * into a QuestionaryInfoResponse, while submitting hands over the reply object unchanged. Every
 * other outcome, including failures to submit, is reported through onLoadFailure, so the callback
 * can only tell loading and submitting failures apart by their message. The class holds no state.
 */
package questionary;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionaryInfoResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the questionnaire choices (ages and learning times) and saves the answers.
 */
public class QuestionaryModelImpl implements QuestionaryModel {

    @Override
    public void loadQuestionary(String userId, final QuestionaryCallback callback) {
        RazApi.getUserAssessAgeLearn(RazApplication.getInstance().getApplicationContext(), userId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response1, JSONObject response) {
                LogUtils.e("getUserAssessAgeLearn: " + response);
                // If resultCode is missing, optInt returns -1, so a reply without a code counts as
                // a failure and not as a success.
                if (response.optInt("resultCode", -1) == 0) {
                    callback.onLoadSuccess(JsonUtils.objectFromJson(response.toString(), QuestionaryInfoResponse.class));
                } else {
                    callback.onLoadFailure("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                callback.onLoadFailure("服务器连接失败");
            }
        });
    }

    @Override
    public void submit(String userId, String learnTimePara, String ageParam, String name, String nickName, String other, String mobile, final QuestionaryCallback callback) {
        // All seven answer fields are passed to RazApi in the same order in which submit receives
        // them.
        RazApi.updateUserAssessInfo(RazApplication.getInstance().getApplicationContext(), userId, learnTimePara, ageParam, name, nickName, other, mobile, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response1, JSONObject response) {
                LogUtils.e("updateUserAssessInfo: " + response);
                if (response.optInt("resultCode", -1) == 0) {
                    // The raw JSONObject reply goes to onSubmitSuccess as an Object, so the caller
                    // must cast it to read any fields.
                    callback.onSubmitSuccess(response);
                } else {
                    // A submit failure goes through onLoadFailure, because the callback has no
                    // separate method for submit errors.
                    callback.onLoadFailure("数据提交失败");
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                callback.onLoadFailure("服务器连接失败");
            }
        });
    }
}
