/*
 * Sends five word card requests through RazApi and turns each JSON reply into a WordCardListener
 * callback. Every success handler logs the second JSON object, reads its integer resultCode and
 * treats 0 as success, then either parses the whole object into a response class or only signals
 * completion. Non-zero codes and JSON errors become onError with a fetch-failure message, and
 * transport failures become onError with a connection-failure message, except in the save-play
 * request, whose handler reports success only. Each call stores its RequestHandle in a field that
 * the next call of the same kind overwrites.
 */
package app.cardservice;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCardResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordDataResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordCardModelImpl implements WordCardModel {
    /**
     * One handle per request kind; starting a new request of a kind replaces the stored handle, so
     * only the latest request of each kind is kept here.
     */
    private RequestHandle
            wordCardListCall,
            wordCardRptCall,
            cardProductCall,
            saveBuyCall,
            savePlayCall;

    @Override
    public void requestWordCardRpt(String token, final WordCardListener<Object> listener) {
        // The context comes from the RazApplication instance; the handler's callbacks are the only
        // path by which the result reaches the listener.
        wordCardRptCall = RazApi.getWordCardRpt(RazApplication.getInstance().getApplicationContext(), token, new JsonResponseHandler() {

            @Override
            public void sendSuccess(int arg0, Header[] arg1, JSONObject response1, JSONObject response2) {
                // response1 is never read; all handling uses response2, which is logged in full
                // through LogUtils.e before any parsing.
                LogUtils.e("requestGetWordCardRpt: " + response2.toString());
                try {
                    // getInt throws JSONException when resultCode is missing or cannot be read as
                    // an int, and the catch turns that into the same fetch-failure error as a
                    // non-zero code.
                    int returnCode = response2.getInt("resultCode");
                    if (returnCode == 0) {
                        // The whole reply object, not a nested field, is deserialized, so
                        // WordCardResponse is filled from the top-level keys and passed straight
                        // to onWordCardRpt.
                        WordCardResponse wordCardResponse = JsonUtils.objectFromJson(response2.toString(), WordCardResponse.class);
                        listener.onWordCardRpt(wordCardResponse);
                    } else {
                        listener.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int arg0,
                                    Header[] arg1,
                                    JSONObject errorResponse,
                                    JSONArray arg3,
                                    String arg4,
                                    Throwable arg5) {
                // Every transport failure gets the same connection-failure message; status code,
                // headers and error body are not inspected.
                listener.onError("服务器连接失败");
            }

        });
    }

    @Override
    public void requestSavePlayWordCard(String token, final WordCardListener<Object> listener) {
        savePlayCall = RazApi.savePlayWordCard(RazApplication.getInstance().getApplicationContext(), token, new JsonResponseHandler() {

            @Override
            public void sendSuccess(int resultCode,
                                    Header[] headers,
                                    JSONObject response1,
                                    JSONObject response2) {
                LogUtils.e("requestSavePlayWordCard: " + response2.toString());
                try {
                    int returnCode = response2.getInt("resultCode");
                    // Only resultCode 0 produces a callback; any other code, a JSON error or a
                    // transport failure leaves the listener without any notification, so a caller
                    // must not rely on onError for this request.
                    if (returnCode == 0) {
                        listener.onSaved();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Empty, so connection failures of the save-play request are not reported to the
            // listener.
            @Override
            public void sendFailure(int resultCode,
                                    Header[] headers,
                                    JSONObject errorResponse,
                                    JSONArray arg3,
                                    String arg4,
                                    Throwable arg5) {
            }
        });
    }

    @Override
    public void requestCardProduct(String token, String genera, final WordCardListener<Object> listener) {
        // genera is sent with the request and handed back unchanged in onCardProduct, so the
        // listener can match the product detail to the value it asked for.
        cardProductCall = RazApi.getCardProduct(RazApplication.getInstance().getApplicationContext(), token, genera,new JsonResponseHandler() {
            @Override
            public void sendSuccess(int resultCode,
                                    Header[] headers,
                                    JSONObject response1,
                                    JSONObject response2) {
                LogUtils.e("requestGetCardProduct: " + response2.toString());
                try {
                    int returnCode = response2.getInt("resultCode");
                    if (returnCode == 0) {
                        // ProductDetail is parsed from the entire reply object, as with the other
                        // typed responses.
                        ProductDetail productDetail = JsonUtils.objectFromJson(response2.toString(), ProductDetail.class);
                        listener.onCardProduct(productDetail, genera);
                    }else{
                        listener.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int resultCode,
                                    Header[] headers,
                                    JSONObject errorResponse,
                                    JSONArray arg3,
                                    String arg4,
                                    Throwable arg5) {
                listener.onError("服务器连接失败");
            }
        });
    }

    @Override
    public void requestWordCardList(String token, final WordCardListener<Object> listener) {
        wordCardListCall = RazApi.getWordCardList(RazApplication.getInstance().getApplicationContext(), token, new JsonResponseHandler() {

            @Override
            public void sendSuccess(int resultCode,
                                    Header[] headers,
                                    JSONObject response1,
                                    JSONObject response2) {
                LogUtils.e("requestGetWordCardList: " + response2.toString());
                try {
                    int returnCode = response2.getInt("resultCode");
                    if (returnCode == 0) {
                        // WordDataResponse is built from the whole reply and delivered through
                        // onWordCardList; a non-zero code or a JSON error yields the fetch-failure
                        // message instead.
                        WordDataResponse wordCardList = JsonUtils.objectFromJson(response2.toString(), WordDataResponse.class);
                        listener.onWordCardList(wordCardList);
                    }else{
                        listener.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int resultCode,
                                    Header[] headers,
                                    JSONObject errorResponse,
                                    JSONArray arg3,
                                    String arg4,
                                    Throwable arg5) {
                listener.onError("服务器连接失败");
            }
        });
    }

    @Override
    public void requestSaveBuyCardProduct(String token, String orderId, String result, final WordCardListener<Object> listener) {
        // orderId and result are forwarded to the server as given; a successful reply carries no
        // payload to the listener, only the onBuySuccess signal.
        saveBuyCall = RazApi.saveBuyCardProduct(RazApplication.getInstance().getApplicationContext(), token, orderId, result, new JsonResponseHandler() {

            @Override
            public void sendSuccess(int resultCode,
                                    Header[] headers,
                                    JSONObject response1,
                                    JSONObject response2) {
                LogUtils.e("requestSaveBuyCardProduct: " + response2.toString());
                try {
                    int returnCode = response2.getInt("resultCode");
                    // A zero resultCode confirms the purchase save; any other code reports the
                    // fetch-failure message through onError.
                    if (returnCode==0) {
                        listener.onBuySuccess();
                    }else{
                        listener.onError("数据获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("数据获取失败");
                }
            }

            @Override
            public void sendFailure(int resultCode,
                                    Header[] headers,
                                    JSONObject errorResponse,
                                    JSONArray arg3,
                                    String arg4,
                                    Throwable arg5) {
                listener.onError("服务器连接失败");
            }
        });
    }
}
