/*
 * Sends three kinds of assessment requests through RazApi and reports each outcome to an
 * AssessCallback: deleting an assessment, loading a teacher's class list, and loading an
 * assessment list for a level. Each success handler reads resultCode from the JSON response. A
 * value of 0 counts as success. For the two list requests, the whole response is then parsed with
 * JsonUtils into a response type. Any other code leads to onError with a message. The latest
 * handle of each kind is kept in a field so cancelAll can cancel it. Starting a new request of the
 * same kind overwrites the stored handle without cancelling the earlier one.
 */
package assessment;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessListModel {

    /**
     * Each field holds the handle of the most recent request of that kind, and stays null until
     * that kind is first sent.
     */
    private RequestHandle classListRequest;
    private RequestHandle assessListRequest;
    private RequestHandle deleteRequest;

    /**
     * Calls cancel(true) on every handle created so far; kinds never requested are still null and are
     * skipped.
     */
    public void cancelAll() {
        if (assessListRequest != null) assessListRequest.cancel(true);
        if (classListRequest != null) classListRequest.cancel(true);
        if (deleteRequest != null) deleteRequest.cancel(true);
    }

    /**
     * Calls onDeleted only when resultCode is 0. A non-zero code, a response without an int
     * resultCode (JSONException) or a transport failure each end in onError instead.
     */
    public void deleteAssessment(String uid, String tid, final AssessCallback callback){
        //删除
        deleteRequest = RazApi.deleteAssess(RazApplication.getInstance().getApplicationContext(), uid, tid, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject json, JSONArray jsonArray, String responseString, Throwable throwable) {
                // Lets the base handler process the failure before the callback is told.
                super.sendFailure(statusCode, headers, json, jsonArray, responseString, throwable);
                callback.onError("服务器连接失败");
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonResponse) {
                try {
                    // Logs the raw response before checking it, so failed deletions are logged
                    // too.
                    LogUtils.e("requestDeleteAssess  " + jsonResponse.toString());
                    if (jsonResponse.getInt("resultCode") == 0) {
                        callback.onDeleted();
                    } else {
                        callback.onError("测评取消失败");
                    }
                } catch (JSONException e) {
                    callback.onError("服务器连接失败");
                }
            }
        });
    }

    /**
     * Transport failures call onError without calling super.sendFailure first. A JSONException
     * while reading resultCode is only printed here, so in that case the callback receives neither
     * onClassListLoaded nor onError.
     */
    public void requestClassList(String tid, String uid, final AssessCallback<ClassListResponse> callback){
        classListRequest = RazApi.getTchAllQunList(RazApplication.getInstance().getApplicationContext(),tid, uid, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonResponse) {
                try {
                    if(jsonResponse.getInt("resultCode")==0){
                        String responseStr = jsonResponse.toString();
                        LogUtils.e("repuestGetTchAllClassList: "+responseStr);
                        //数据解析
                        ClassListResponse villageResponse = JsonUtils.objectFromJson(responseStr, ClassListResponse.class);
                        callback.onClassListLoaded(villageResponse);
                    }else{
                        callback.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject json, JSONArray jsonArray, String responseString, Throwable throwable) {
                callback.onError("服务器连接失败");
            }
        });
    }

    /**
     * The level value is passed unchanged to the API call. Outcomes follow the same rules as
     * deleteAssessment, but success delivers the parsed list through onAssessListLoaded.
     */
    public void requestAssessList(String tid,String uid, final int level, final AssessCallback<AssessmentListResponse2> callback){
        assessListRequest = RazApi.getTeacherAssessList(RazApplication.getInstance().getApplicationContext(),tid, uid, level, new JsonResponseHandler() {

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject json, JSONArray jsonArray, String responseString, Throwable throwable) {
                super.sendFailure(statusCode, headers, json, jsonArray, responseString, throwable);
                callback.onError("服务器连接失败");
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject jsonResponse) {
                try {
                    LogUtils.e("requestGetTeacherAssessList  "+jsonResponse.toString());
                    if (jsonResponse.getInt("resultCode") == 0) {
                        // The response is serialized back to a string so JsonUtils can map it onto
                        // AssessmentListResponse2.
                        AssessmentListResponse2 assList = JsonUtils.objectFromJson(jsonResponse.toString(), AssessmentListResponse2.class);
                        callback.onAssessListLoaded(assList);
                    } else {
                        callback.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    callback.onError("服务器连接失败");
                }
            }
        });
    }

}
