/*
 * loadDayList posts the user id from UserPrefs and the given type to RazApi, and keeps the
 * returned RequestHandle so that cancel can abort the request. A reply with resultCode 0 is parsed
 * into a DayListResponse and passed to onSuccess. A nonzero code, a missing code or a transport
 * failure goes to onFailure with a message.
 */
package warmhistory;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.UserPrefs;
import callback.ResultCallback;
import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's warm-up day list (mob/getUserPunchClockList.ctl) for one item type.
 */
public class WarmHistoryModel {
    /**
     * Only the latest request is kept, so after two calls to loadDayList, cancel aborts only the
     * second one.
     */
    private RequestHandle request;

    public void loadDayList(String dataPck_type, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("usr_id", UserPrefs.getInstance().getUsrId());
        params.put("pck_data_type", dataPck_type);
        request = RazApi.postMap(RazApplication.getInstance().getApplicationContext(), params,
                "mob/getUserPunchClockList.ctl", new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject responseObject) {
                try {
                    // getInt throws JSONException when resultCode is missing or is not a number,
                    // and the catch below turns that into onFailure with the exception's message.
                    if (responseObject.getInt("resultCode") == 0) {
                        callback.onSuccess(JsonUtils.objectFromJson(responseObject.toString(), DayListResponse.class));
                    } else {
                        // The failure text carries the numeric code; for example, resultCode 3
                        // gives "resultCode 3".
                        callback.onFailure("resultCode " + responseObject.getInt("resultCode"));
                    }
                } catch (JSONException e) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                // The base handler's failure handling runs first, and then the raw response text
                // goes to the callback.
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                callback.onFailure(responseString);
            }
        });
    }

    /**
     * Cancelling before any load, when request is still null, does nothing; true lets the library
     * interrupt a request that is already running.
     */
    public void cancel() {
        if (request != null) {
            request.cancel(true);
        }
    }
}
