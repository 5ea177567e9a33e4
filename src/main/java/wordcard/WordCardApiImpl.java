/*
 * Sends each card operation through RazApi with the application context and a JsonResponseHandler
 * that maps the server's resultCode onto the caller's WordCardCallback. Each operation keeps its
 * latest RequestHandle in its own field so that cancelRequests can cancel outstanding calls;
 * starting the same operation again replaces that handle. Transport failures and bodies without a
 * readable resultCode both reach the callback as the same "server connection failed" message.
 */
package wordcard;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordCardApiImpl implements WordCardApi {


  private RequestHandle saveUserCardRequest;
  private RequestHandle deleteUserCardRequest;
  private RequestHandle saveRecordRequest;
  private RequestHandle saveErrorCardRequest;

  @Override
  public void cancelRequests() {
    if (saveUserCardRequest != null) {
      saveUserCardRequest.cancel(true);
    }
    if (deleteUserCardRequest != null) {
      deleteUserCardRequest.cancel(true);
    }
    if (saveRecordRequest != null) {
      saveRecordRequest.cancel(true);
    }
    if (saveErrorCardRequest != null) {
      saveErrorCardRequest.cancel(true);
    }
  }

  @Override
  public void saveUserWordCard(String userToken, String cardId, final WordCardCallback<BaseResponse> callback) {
    saveUserCardRequest = RazApi.saveUserWordCard(RazApplication.getInstance().getApplicationContext(), userToken, cardId, new JsonResponseHandler() {

      @Override
      public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
        // Every HTTP or network failure maps to one fixed message, whatever the status code or
        // error body.
        callback.onError("服务器连接失败");
      }

      @Override
      public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject body) {
        LogUtils.e("requestSaveUserWordCard  " + body.toString());
        try {
          // A resultCode of 0 means saved, 2 means the maximum number of favourites was exceeded,
          // and any other code gives a generic favourite-failure message; on success null is
          // passed because no response object is built.
          int resultCode = body.getInt("resultCode");
          if (resultCode == 0) {
            callback.onSaveSuccess(null);
          } else if (resultCode == 2) {
            callback.onError("超过最大收藏数量");
          } else {
            callback.onError("卡片收藏失败");
          }
        } catch (JSONException e) {
          e.printStackTrace();
          callback.onError("服务器连接失败");
        }

      }
    });
  }

  @Override
  public void saveErrorWordCard(String userToken, String cardId, final WordCardCallback<BaseResponse> callback) {
    saveErrorCardRequest = RazApi.saveErrorWordCard(RazApplication.getInstance().getApplicationContext(), userToken, cardId, new JsonResponseHandler() {
      @Override
      public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
      }

      @Override
      public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject body) {
        LogUtils.e("requestSaveErrorWordCard  " + body.toString());
      }
    });
  }

  @Override
  public void deleteUserWordCard(String userToken, String cardId, final WordCardCallback<BaseResponse> callback) {
    deleteUserCardRequest = RazApi.deleteUserWordCard(RazApplication.getInstance().getApplicationContext(), userToken, cardId, new JsonResponseHandler() {

      @Override
      public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
        callback.onError("服务器连接失败");
      }

      @Override
      public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject body) {
        LogUtils.e("requestDeleteUserWordCard  " + body.toString());
        try {
          // Only 0 counts as removed; any other value, including 2, gives the unfavourite-failure
          // message.
          int resultCode = body.getInt("resultCode");
          if (resultCode == 0) {
            callback.onDeleteSuccess(null);
          } else {
            callback.onError("卡片取消收藏失败");
          }
        } catch (JSONException e) {
          e.printStackTrace();
          callback.onError("服务器连接失败");
        }
      }
    });
  }

  @Override
  public void saveRecordWordCard(String classId, String cardId, final WordCardCallback<BaseResponse> callback) {
    // This call passes the class id where the other calls pass the user token, and it goes through
    // RazApi.saveRcdWordCard.
    saveRecordRequest = RazApi.saveRcdWordCard(RazApplication.getInstance().getApplicationContext(), classId, cardId, new JsonResponseHandler() {

      @Override
      public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
        callback.onError("服务器连接失败");
      }

      @Override
      public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject body) {
        LogUtils.e("requestSaveRcdWordCard  " + body.toString());
        try {
          // A resultCode of 0 triggers onRecordSaved; any other code reports that the record
          // failed to save.
          int resultCode = body.getInt("resultCode");
          if (resultCode == 0) {
            callback.onRecordSaved(null);
          } else {
            callback.onError("记录保存失败");
          }
        } catch (JSONException e) {
          e.printStackTrace();
          callback.onError("服务器连接失败");
        }

      }
    });
  }

}
