/*
 * Starts the audio-page HTTP requests through RazApi and turns each response into a call on a
 * ResponseCallback. Each public request method stores the RequestHandle it gets back in its own
 * field, so cancelAll can later abort whatever is still pending. The three JsonResponseHandler
 * requests check resultCode before reporting success. The two save methods decode a text body and
 * report it without any check. Every onFailure call in the class passes the same fixed message, so
 * a caller cannot tell a transport error from a parse error or a rejected result by its text.
 */
package app.audio2;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ScoreResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VoiceRecoResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import model.FileList;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequests {

    /**
     * Each field keeps only the handle of the most recent request of its kind. Starting another
     * request of the same kind overwrites the handle, so an earlier request still in flight can no
     * longer be cancelled through this object.
     */
    private RequestHandle uploadRequest;
    private RequestHandle saveAudioRequest;
    private RequestHandle homeWorkRequest;
    private RequestHandle shareRequest;
    private RequestHandle stickRequest;
    private RequestHandle bookPageRequest;

    /**
     * Cancels the latest request of each of the six kinds, with cancel(true) allowing a running
     * request to be interrupted. The null checks are needed because a field stays null until its
     * request has been started on this instance.
     */
    public void cancelAll() {
        if(uploadRequest != null) uploadRequest.cancel(true);
        if(saveAudioRequest != null) saveAudioRequest.cancel(true);
        if(homeWorkRequest != null) homeWorkRequest.cancel(true);
        if(shareRequest != null) shareRequest.cancel(true);
        if(stickRequest != null) stickRequest.cancel(true);
        if(bookPageRequest != null) bookPageRequest.cancel(true);
    }

    /**
     * Passes the identifiers and the first and last values to RazApi.getBookPage and reports the
     * whole response object through onJsonSuccess. Unlike the other JSON requests, it does not
     * require resultCode to be 0. It only drops results whose code is exactly 1.
     */
    public void requestBookPage(String token, String id, String pid, String bId, int first,
                                int last,ResponseCallback<JSONObject> resultCallback) {

        // Read inside the anonymous handler, which is why it must be final. The logged difference
        // is the time in milliseconds from sending the request to receiving a successful response.
        final long startTime = System.currentTimeMillis();

        bookPageRequest = RazApi.getBookPage(
                RazApplication.getInstance()
                        .getApplicationContext(),
                token,
                id,
                pid,
                bId,
                first,
                last,
                new JsonResponseHandler() {

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonObject) {
                        // A resultCode of exactly 1 suppresses every callback, so neither
                        // onJsonSuccess nor onFailure runs. For example, {"resultCode":1} is
                        // silently dropped, while {"resultCode":0}, {"resultCode":5} or a body
                        // with no resultCode all reach onJsonSuccess.
                        boolean ignored = false;
                        LogUtils.e("requestGetBookPage   222"    + jsonObject.toString() +" --- " + (System.currentTimeMillis() - startTime));
                        try {
                            if (jsonObject.has("resultCode")
                                    && jsonObject.getInt("resultCode") == 1) {
                                ignored = true;
                            }
                            if (!ignored) {
                                resultCallback.onJsonSuccess(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onFailure("服务器连接失败");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorResponse,
                                            JSONArray errorResponse2, String str,
                                            Throwable throwable) {
                        // The parent sendFailure runs first, and only then is the caller told
                        // through onFailure.
                        super.sendFailure(statusCode, headers, errorResponse,
                                errorResponse2, str, throwable);
                        resultCallback.onFailure("服务器连接失败");
                    }
                });
    }

    /**
     * Only resultCode 0 is mapped onto a DownloadResult and passed to onDataSuccess. Any other
     * code produces no callback at all, so the caller hears nothing. A body without resultCode
     * makes getInt throw JSONException, which is reported through onFailure.
     */
    public void requestShareRcs(String token, Integer unitId, String pageId,
                                             String ophId, String bookId, ResponseCallback<DownloadResult> resultCallback) {
        shareRequest = RazApi.getShareRcs(RazApplication.getInstance().getApplicationContext(),
                token, unitId, pageId,
                ophId, bookId,
                new JsonResponseHandler() {

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonObject) {
                        LogUtils.e("requestGetShareRcs   "+jsonObject.toString());
                        try {
                            if(jsonObject.getInt("resultCode") == 0){
                                DownloadResult downResult =
                                        JsonUtils.objectFromJson(jsonObject.toString(),
                                                DownloadResult.class);
                                resultCallback.onDataSuccess(downResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onFailure("服务器连接失败");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                                            JSONObject errorResponse,
                                                            JSONArray errorResponse2, String str,
                                                            Throwable throwable) {
                       super.sendFailure(statusCode, headers, errorResponse,
                               errorResponse2, str, throwable);
                        resultCallback.onFailure("服务器连接失败");
                    }
                });
    }

    /**
     * Follows the same resultCode rule as requestShareRcs, including silence on a nonzero code and
     * onFailure on a missing one. The difference is that the raw JSONObject goes to onStickSuccess
     * instead of being mapped to a class. page and pagesize are handed to RazApi.getSticRsc
     * unchanged.
     */
    public void requestStickRsc(String token, String unitId,String pageId,
                                             String bookId,
                                             int page, int pagesize, ResponseCallback<JSONObject> resultCallback) {

        stickRequest = RazApi.getSticRsc(RazApplication.getInstance().getApplicationContext(),
                token, unitId, pageId, bookId,
                page, pagesize,
                new JsonResponseHandler() {

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonObject) {

                       LogUtils.e("requestGetSticRsc   "+jsonObject.toString());

                        try {
                            if(jsonObject.getInt("resultCode") == 0){
                                resultCallback.onStickSuccess(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onFailure("服务器连接失败");
                        }

                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorResponse,
                                            JSONArray errorResponse2, String str,
                                            Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse,
                                errorResponse2, str, throwable);
                        resultCallback.onFailure("服务器连接失败");
                    }
                });
    }

    /**
     * Uses a TextHttpResponseHandler, so the body arrives as a string and is turned into JSON by
     * JsonUtils.decodeStr2Jsonobj. No resultCode is checked here: whatever the server returns is
     * mapped onto a ScoreResult and handed to onAudioSaved, even when the server reports an error
     * inside the body.
     */
    public void saveAudioRecord(String token, String pageId,
                                              String ophId, Integer unitId, FileList fileList,
                                              String bookId, String wordsSpace,
                                              final ResponseCallback<ScoreResult> resultCallback) {

        saveAudioRequest = RazApi.saveAudioRecored(RazApplication.getInstance()
                        .getApplicationContext(),
                token, pageId,
                ophId, unitId, fileList, bookId,
                wordsSpace, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String body) {
                        JSONObject jsonObject = JsonUtils.decodeStr2Jsonobj(body);
                        LogUtils.e("repuestSaveAudioRecored  "+jsonObject.toString());
                        // The decoded object is turned back into a string because
                        // JsonUtils.objectFromJson takes JSON text, not a JSONObject.
                        ScoreResult scoreResultBack = JsonUtils.objectFromJson(jsonObject.toString(), ScoreResult.class);
                        resultCallback.onAudioSaved(scoreResultBack);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String error, Throwable throwable) {
                        resultCallback.onFailure("服务器连接失败");
                    }

                    // Overriding the byte-array overload as well means both failure entry points
                    // of the handler end in the same onFailure message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable throwable) {
                        resultCallback.onFailure("服务器连接失败");

                    }
                });
    }

    /**
     * Mirrors saveAudioRecord but takes ophId as an Integer and calls
     * RazApi.saveHomeWorkAudioRecord. The ScoreResult is delivered to onHomeWorkSuccess instead of
     * onAudioSaved, so a caller sharing one callback can tell the two kinds of save apart by which
     * method fires.
     */
    public void saveHomeWorkAudio(String token, String pageId, Integer unitId,
                                                Integer ophId, FileList fileList, String bookId,
                                                String wordsSpace, final ResponseCallback<ScoreResult> resultCallback) {
        homeWorkRequest = RazApi.saveHomeWorkAudioRecord(RazApplication.getInstance()
                        .getApplicationContext(),
                token, pageId, unitId, ophId, fileList, bookId,
                wordsSpace, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String body) {
                        JSONObject jsonObject = JsonUtils.decodeStr2Jsonobj(body);
                        LogUtils.e("repuestSaveHomeWorkAudioRecored  "+jsonObject.toString());
                        ScoreResult scoreResultBack = JsonUtils.objectFromJson(jsonObject.toString(), ScoreResult.class);
                        resultCallback.onHomeWorkSuccess(scoreResultBack);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String error, Throwable throwable) {
                        resultCallback.onFailure("服务器连接失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable throwable) {
                        resultCallback.onFailure("服务器连接失败");
                    }
                });
    }

    /**
     * Uploads audioFile together with its identifiers through RazApi.upAudioWReco. It is the only
     * JSON request here that treats a nonzero resultCode as a failure. Code 0 yields a
     * VoiceRecoResult via onUploadSuccess, while a code such as 2 calls onFailure with the fixed
     * message.
     */
    public void uploadAudioRecord(File audioFile, String token, Integer unitId,
                                                int ophId, String contentId, String bookId,
                                                String wordsSpace, final ResponseCallback<VoiceRecoResult> resultCallback) {
        uploadRequest = RazApi.upAudioWReco(RazApplication.getInstance()
                        .getApplicationContext(),
                audioFile, token, unitId, ophId, contentId, bookId,
                wordsSpace, new JsonResponseHandler() {

                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorResponse,
                                            JSONArray errorResponse2, String str,
                                            Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse,
                                errorResponse2, str, throwable);
                        resultCallback.onFailure("服务器连接失败");
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject jsonObject) {
                        // This is the only success handler in the class that forwards to the
                        // parent sendSuccess before doing its own processing.
                        super.sendSuccess(statusCode, headers, response,
                                jsonObject);
                        LogUtils.e("upAudioWReco  "+ jsonObject.toString());
                        try {
                            if(jsonObject.getInt("resultCode") == 0){
                                VoiceRecoResult uploadResult = JsonUtils.objectFromJson(jsonObject.toString(),VoiceRecoResult .class);
                                resultCallback.onUploadSuccess(uploadResult);
                            }else{
                                resultCallback.onFailure("服务器连接失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onFailure("服务器连接失败");
                        }
                    }
                });
    }

}
