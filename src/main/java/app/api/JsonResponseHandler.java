/*
 * Decodes replies to HttpClientHelper's requests and passes the results to two hooks, sendSuccess
 * and sendFailure; both are empty here, so callers see results only by overriding them.
 * requestType, set before the request is sent, chooses where the payload is read and how it is
 * decoded. Type 1 runs JsonUtils.decodeStr1 and then Base64, type 2 runs decodeStr2 and then
 * Base64, and type 3 reads "data64" and only Base64-decodes it. Any other type passes the response
 * on with "datas" blanked. The onFailure overloads forward to sendFailure.
 */
package app.api;

import android.util.Base64;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class JsonResponseHandler extends JsonHttpResponseHandler {
    /**
     * Defaults to 0 and must not be set to null, because the == comparisons with int literals
     * unbox it.
     */
    private Integer requestType = 0;

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.e("data original:  " + requestType + "  --- " + new Gson().toJson(response));
        try {
            String datas;
            if (requestType == 3) {
                Iterator iter = response.keys();
                while (iter.hasNext())
                    System.out.println("POST_TAG 3:" + new Gson().toJson(iter.next()));
                // getString throws a JSONException when "data64" is absent, and the outer catch
                // turns that into sendFailure with the raw response.
                datas = response.getString("data64");
                System.out.println("POST_TAG 3:" + datas);
            } else {
                // Prefers "datas" over "data"; when both are absent datas is empty, and the check
                // below fails the request.
                datas = response.has("datas") ? response.getString("datas") : response.has("data") ? response.getString("data") : "";
            }
            LogUtils.e("datas string " + datas);
            if (commonUtils.isEmpty(datas)) {
                sendFailure(statusCode, headers, null, null, "datas数据获取错误", null);
                return;
            }

            // The request type decides how the payload has to be decoded before it is parsed
            if (requestType == 1) {
                try {
                    String tStr = JsonUtils.decodeStr1(datas);
                    LogUtils.e("datas  " + tStr);
                    // The decoded text is read as Base64, turned into a UTF-8 string and parsed as
                    // a JSONObject, which becomes processedResponse.
                    tStr = new String(Base64.decode(tStr, Base64.NO_CLOSE), "utf-8");
                    LogUtils.e("datas NO_CLOSE " + tStr);
                    sendSuccess(statusCode, headers, response, new JSONObject(tStr));
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                    // A decode or parse error still ends in sendSuccess, not sendFailure. put
                    // returns the same object, so originResponse and processedResponse are both
                    // the raw reply with "datas" overwritten by an empty string.
                    sendSuccess(statusCode, headers, response, response.put("datas", ""));
                }
            } else if (requestType == 2) {
                LogUtils.e("POST_TAG  " + requestType);
                try {
                    String temp = JsonUtils.decodeStr2(datas);
                    String tStr = new String(Base64.decode(temp, Base64.NO_CLOSE), "utf-8");
                    LogUtils.e("POST_TAG  onSuccess");
                    sendSuccess(statusCode, headers, response, new JSONObject(tStr));
                } catch (Exception e) {
                    LogUtils.e("POST_TAG  onSuccess  Exception");
                    e.printStackTrace();
                    sendSuccess(statusCode, headers, response, response.put("datas", ""));
                }
            } else if (requestType == 3) {
                LogUtils.e("POST_TAG  " + requestType);
                try {
                    String temp = datas;
                    String tStr = new String(Base64.decode(temp, Base64.NO_CLOSE), "utf-8");
                    sendSuccess(statusCode, headers, response, new JSONObject(tStr));
                } catch (Exception e) {
                    LogUtils.e("POST_TAG  onSuccess  Exception");
                    e.printStackTrace();
                    sendSuccess(statusCode, headers, response, response.put("datas", ""));
                }
            } else {
                // Covers any other type, such as the default 0 left by postRawJson: the payload is
                // not decoded, and the reply goes on with "datas" blanked.
                sendSuccess(statusCode, headers, response, response.put("datas", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error in reading the payload is reported through onError.
            sendFailure(statusCode, headers, response, null, null, e);
        }
    }

    /**
     * Each overload fills only the sendFailure argument that matches the form of the error body
     * and leaves the other two null.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        sendFailure(statusCode, headers, null, null, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        sendFailure(statusCode, headers, null, errorResponse, null, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        sendFailure(statusCode, headers, errorResponse, null, null, throwable);
    }

    /**
     * For the empty-payload case only the message string is set, and for a JSON error only the
     * response and the exception are set.
     */
    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorJsonArrayResponse, String errorStringResponse, Throwable throwable) {
    }

    /**
     * originResponse is the reply as received; processedResponse is the decoded payload object, or
     * that same reply object when decoding failed.
     */
    public void sendSuccess(int statusCode, Header[] headers, JSONObject originResponse, JSONObject processedResponse) {
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }
}
