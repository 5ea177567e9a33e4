/*
 * Each request goes to RazApi with a shared Handler subclass that logs the reply and checks
 * resultCode. A reply with resultCode 0 goes to the request's own onOk, which maps it to one
 * GroupActionCallback method. Any other reply and any transport failure become onFailure with a
 * fixed message. The class keeps no state, so calls can overlap, and callbacks fire in whatever
 * order the replies arrive.
 */
package mvp;

import android.content.Context;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group requests over RazApi: the user's group state, leaving a group, cancelling the pending
 * order and applying for a group. A reply counts only when its resultCode is 0.
 */
public class GroupRepositoryImpl implements GroupRepository {

    /**
     * The application context is looked up on every call, so no activity is held by a request that
     * is still pending.
     */
    private Context context() {
        return RazApplication.getInstance().getApplicationContext();
    }

    @Override
    public void loadGroupStatus(String userId, final GroupActionCallback callback) {
        // The whole reply is parsed with the date-aware JSON reader into a GroupStatusResponse,
        // and that object goes to onGroupStatusLoaded.
        RazApi.getGroupQunList(context(), userId, new Handler(callback) {
            @Override
            void onOk(JSONObject response) {
                // the pending order's dates come as the shop writes them ("2026-12-10 09:00:00")
                callback.onGroupStatusLoaded(JsonUtils.objectFromJsonWithDate(response.toString(), GroupStatusResponse.class));
            }
        });
    }

    @Override
    public void loadGroup(String userId, String groupId, final GroupActionCallback callback) {
        // The groupId is sent to the student-removal request, and success is reported as
        // onQuitGroupSuccess and not as a status.
        RazApi.deleteGroupQunStudent(context(), userId, groupId, new Handler(callback) {
            @Override
            void onOk(JSONObject response) {
                callback.onQuitGroupSuccess();
            }
        });
    }

    @Override
    public void cancleOrder(String userId, String ordId, final GroupActionCallback callback) {
        // A successful cancel sends no data back and only asks the caller to refresh. The ordId
        // passed in goes out unchanged.
        RazApi.deleteUsrOrder(context(), userId, ordId, new Handler(callback) {
            @Override
            void onOk(JSONObject response) {
                callback.onRefresh();
            }
        });
    }

    @Override
    public void applyGroup(String userId, String groupId, final GroupActionCallback callback) {
        // This request fetches the group's product list. Only its "orderList" array is passed on,
        // and that is null when the key is missing or is not an array.
        RazApi.getGroupProductList(context(), userId, groupId, new Handler(callback) {
            @Override
            void onOk(JSONObject response) {
                callback.onOrderResult(response.optJSONArray("orderList"));
            }
        });
    }

    /**
     * Each request subclasses this handler and supplies onOk, so the resultCode check and the
     * failure messages stay the same across all four requests.
     */
    private abstract static class Handler extends JsonResponseHandler {
        private final GroupActionCallback callback;

        Handler(GroupActionCallback callback) {
            this.callback = callback;
        }

        abstract void onOk(JSONObject response);

        @Override
        public void sendSuccess(int statusCode, Header[] headers, JSONObject response1, JSONObject response) {
            LogUtils.e("GroupRepository: " + response);
            // A null reply, a missing resultCode (read as -1) and any nonzero code all take the
            // failure branch; for example, resultCode 2 leads to onFailure.
            if (response != null && response.optInt("resultCode", -1) == 0) {
                onOk(response);
            } else {
                callback.onFailure("数据获取失败");
            }
        }

        @Override
        public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
            // Transport errors give one fixed message whatever the status code or body, so the
            // caller can't tell a timeout apart from an HTTP error.
            callback.onFailure("服务器连接失败");
        }
    }
}
