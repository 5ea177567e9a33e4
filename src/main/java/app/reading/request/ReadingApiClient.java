/*
 * Sends the reading module's requests through RazApi, always with the application context, and
 * turns each JSON reply into a ResultListener callback. Each method keeps its RequestHandle in its
 * own field so that cancelAll can stop it. A success reply is checked for resultCode: zero leads
 * to a typed callback, either a game model mapped from the whole reply or a gold reward parsed
 * from it, and any other value leads to onError. HTTP or transport failures, and replies that
 * cannot be read, also end in onError with a fixed message. No error details reach the listener.
 */
package app.reading.request;

import android.content.Context;

import app.api.RazApi;
import app.api.JsonResponseHandler;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameData;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameQuiz;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadingApiClient implements ReadingApi {

    /**
     * Each handle stays null until its first request and then holds only the newest request of
     * that kind. An older request of the same kind that is still running is no longer reached by
     * cancelAll.
     */
    private RequestHandle homeworkRecordRequest;
    private RequestHandle readRecordRequest;
    private RequestHandle puzzleBobbleRequest;
    private RequestHandle linkTouchRequest;
    private RequestHandle beatmouseRequest;

    @Override
    public void cancelAll(){
        if (homeworkRecordRequest != null) {
            homeworkRecordRequest.cancel(true);
        }

        if (readRecordRequest != null) {
            readRecordRequest.cancel(true);
        }

        if (puzzleBobbleRequest != null) {
            puzzleBobbleRequest.cancel(true);
        }

        if (linkTouchRequest != null) {
            linkTouchRequest.cancel(true);
        }

        if (beatmouseRequest != null) {
            beatmouseRequest.cancel(true);
        }
    }

    @Override
    public void getBeatmouse(String token, String resourceId, final ResultListener<BaseResponse> listener){
        // The context comes from the application singleton, so callers pass only the token and
        // resourceId.
        beatmouseRequest = RazApi.getGameBeatmouse(RazApplication.getInstance().getApplicationContext(), token, resourceId,
                new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                        LogUtils.e("requestGetGameBeatmouse  " + response.toString());
                        // The initial 0 is never read: getInt either replaces it or throws.
                        int resultCode = 0;
                        try {
                            // getInt throws JSONException when resultCode is missing or not
                            // numeric. That case is reported with the same message as a network
                            // failure.
                            resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                // The reply is serialized back to a string and mapped onto
                                // GameData by JsonUtils. This request is the only one that uses
                                // onGameDataLoaded.
                                GameData gameQuizResponse = JsonUtils.objectFromJson(response.toString(),GameData.class);
                                listener.onGameDataLoaded(gameQuizResponse);
                            } else {
                                // Any nonzero resultCode, for example 1 or -1, gives a
                                // fetch-failure message that differs from the connection message
                                // below.
                                listener.onError("数据获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError("服务器连接失败");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                        listener.onError("服务器连接失败");
                    }
                });
    }

    @Override
    public void getPuzzleBobble(String token, String resourceId,
                                final ResultListener<BaseResponse> listener) {

        // Follows the same flow as getBeatmouse, except that the reply is mapped onto GameQuiz and
        // delivered to onGameQuizLoaded.
        puzzleBobbleRequest = RazApi.getGamePuzzleBobble(RazApplication.getInstance().getApplicationContext(), token, resourceId,
                new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                        LogUtils.e("requestGetGamePuzzleBobble  " + response.toString());
                        int resultCode = 0;
                        try {
                            resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                GameQuiz gameQuizResponse = JsonUtils.objectFromJson(response.toString(),GameQuiz.class);
                                listener.onGameQuizLoaded(gameQuizResponse);
                            } else {
                                listener.onError("数据获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError("服务器连接失败");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                        listener.onError("服务器连接失败");
                    }
                });
    }

    @Override
    public void saveHomeworkRecord(String token, final String resourceId,
                                   String bookId, Integer time, final ResultListener<BaseResponse> listener) {

        Context context = RazApplication.getInstance().getApplicationContext();
        /**网路请求 完成作业*/
        homeworkRecordRequest = RazApi.saveHomeWorkRecord(context, token, bookId, time, 0, 0,
                null, null, new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                        LogUtils.e("repuestSaveHomeWorkRecored: " + response.toString());
                        int resultCode = 0;

                        try {
                            // A missing or non-numeric resultCode goes to the JSONException
                            // handler, which uses the exception message rather than the connection
                            // message.
                            resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                // gold arrives as a string and is parsed; a value such as "12"
                                // gives 12, but a non-numeric value throws NumberFormatException,
                                // which is caught below and reported as an error.
                                String gold = response.getString("gold");
                                // Integer.valueOf gives an Integer, which is unboxed into the
                                // listener's int parameter.
                                listener.onHomeworkSaved(resourceId, Integer.valueOf(gold));

                            } else {
                                // A nonzero resultCode gives a submit-failure message, which
                                // differs from the message used when parsing throws.
                                listener.onError("数据提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError("数据提交异常");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            listener.onError("数据提交异常");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                        listener.onError("服务器连接失败");
                    }
                });

    }

    @Override
    public void saveReadRecord(String token, String recordId, final String resourceId,
                               String bookId, String readData, int bookgold,
                               final ResultListener<BaseResponse> listener) {

        Context context = RazApplication.getInstance().getApplicationContext();
        /**网路请求 阅读统计*/
        readRecordRequest = RazApi.saveReadRecord(context, token, recordId, resourceId,
                bookId, readData, bookgold, 0, 0, new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                        LogUtils.e("requestSaveReadRecored: " + response.toString());
                        int resultCode = 0;

                        try {
                            resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                // Same string-to-int parse as the homework reward; a non-numeric
                                // gold value is caught below and reported as an error.
                                String gold = response.getString("gold");
                                // With a gold value of "5", for example, onReadRecordSaved
                                // receives the resourceId and 5.
                                listener.onReadRecordSaved(resourceId, Integer.valueOf(gold));

                            } else {
                                listener.onError("数据提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError("数据提交异常");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            listener.onError("数据提交异常");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                        listener.onError("服务器连接失败");
                    }
                });

    }

    @Override
    public void getLinkTouch(String token, String resourceId, final ResultListener<BaseResponse> listener) {

        // Follows the same flow as the other game loaders, but the reply is mapped onto
        // GameResponse and delivered to onGameResponseLoaded.
        linkTouchRequest = RazApi.getGameLinkTouch(RazApplication.getInstance().getApplicationContext(), token, resourceId,
                new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                        LogUtils.e("requestGetGameLinkTouch  " + response.toString());
                        int resultCode = 0;
                        try {
                            resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                GameResponse gameResponse = JsonUtils.objectFromJson(response.toString(),GameResponse.class);
                                listener.onGameResponseLoaded(gameResponse);
                            } else {
                                listener.onError("数据获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without a numeric resultCode is reported with the connection
                            // message, the same one sendFailure uses.
                            listener.onError("服务器连接失败");
                        }
                    }

                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                        listener.onError("服务器连接失败");
                    }
                });
    }
}
