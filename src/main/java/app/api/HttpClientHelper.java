/*
 * Sends the app's HTTP requests through one shared AsyncHttpClient, sslclient, whose SSL socket
 * factory is replaced once in the static block by a TrustedSocketFactory. The post variants add
 * the device code, app version, device model and exe key from AppConfig and UserPrefs to the
 * caller's params or JSON object, changing that object in place. The JSON variants Base64-encode
 * the JSON text, pass it through a JsonUtils encryptor and send it as the form field "json". They
 * then call setRequestType on the JsonResponseHandler so that its onSuccess chooses the matching
 * decoding. postRawJson sends plain JSON as the body instead, and get and postWithCallback add no
 * fields.
 */
package app.api;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHelper
{
    private static com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
    /**
     * The arguments are loopj's fixNoHttpResponseException flag, HTTP port 80 and HTTPS port 443;
     * every request method below goes through this client, not client.
     */
    private static com.loopj.android.http.AsyncHttpClient sslclient = new com.loopj.android.http.AsyncHttpClient(true, 80, 443);

    static
    {
        // Timeouts are in milliseconds, so 30000 is 30 seconds.
        client.setTimeout(30000);
        sslclient.setTimeout(30000);
        try {
            // Runs when the class loads and passes an unloaded KeyStore of the platform default
            // type. Each of the four checked exceptions is rethrown as a RuntimeException, which
            // shows up as an ExceptionInInitializerError on first use of the class.
            sslclient.setSSLSocketFactory(new TrustedSocketFactory(KeyStore.getInstance(KeyStore.getDefaultType())));
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        } catch (UnrecoverableKeyException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends params unchanged as the query string; unlike post, it adds no device or key fields.
     * params must be non-null, because its toString is logged first.
     */
    public static RequestHandle get(Context context, String urlString, RequestParams params, JsonResponseHandler res)
    {
        LogUtils.e("get parms:  " + urlString + " " + params.toString());
        return sslclient.get(context, urlString, params, res);
    }

    /**
     * Adds the five common fields to the caller's params before a form POST, so a RequestParams
     * reused for a second call already carries them. Both exekey and h5urlkey hold the same
     * UserPrefs exe key.
     */
    public static RequestHandle post(Context context, String urlString, RequestParams params, JsonResponseHandler res)
    {
        params.put("devcode", AppConfig.deviceCode);
        params.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
        params.put("dev_version", AppConfig.deviceModel);
        params.put("exekey", UserPrefs.getInstance().getExeKey());
        params.put("h5urlkey", UserPrefs.getInstance().getExeKey());
        LogUtils.e("post parms:  " + urlString + " " + params.toString());
        return sslclient.post(context, urlString, params, res);
    }

    /**
     * Sends the same fields and the same request as post, but takes any TextHttpResponseHandler,
     * so the reply reaches the caller as text and skips JsonResponseHandler's decoding.
     */
    public static RequestHandle postForm(Context context, String urlString, RequestParams params, TextHttpResponseHandler res)
    {
        params.put("devcode", AppConfig.deviceCode);
        params.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
        params.put("dev_version", AppConfig.deviceModel);
        params.put("exekey", UserPrefs.getInstance().getExeKey());
        params.put("h5urlkey", UserPrefs.getInstance().getExeKey());
        LogUtils.e("post parms:  " + urlString + params.toString());
        return sslclient.post(context, urlString, params, res);
    }

    /**
     * A failure while adding the device fields is only printed and the send goes on. The JSON is
     * wrapped in a new form whose only field is "json".
     */
    public static RequestHandle postJson(Context context, String urlString, JSONObject jsonParam, JsonResponseHandler res)
    {
        try
        {
            jsonParam.put("devcode", AppConfig.deviceCode);
            jsonParam.put("dev_version", AppConfig.deviceModel);
            jsonParam.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
            jsonParam.put("exekey", UserPrefs.getInstance().getExeKey());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        LogUtils.e("post json:  " + urlString + jsonParam.toString());
        RequestParams params = new RequestParams();

        // The JSON text is Base64-encoded without line breaks before encryptStr1 is applied, so
        // the field never contains raw JSON.
        params.put("json", JsonUtils.encryptStr1(android.util.Base64.encodeToString(jsonParam.toString().getBytes(), android.util.Base64.NO_WRAP)));
        // Type 1 makes the handler decode the reply with JsonUtils.decodeStr1 followed by Base64.
        res.setRequestType(1);
        return sslclient.post(context, urlString, params, res);
    }

    /**
     * Works like postJson, but puts the "json" field into the caller's params, so other form
     * fields travel with it, and sets the form encoding to UTF-8. params must be non-null.
     */
    public static RequestHandle postJsonEncoded(Context context, String urlString, JSONObject jsonParam, RequestParams params, JsonResponseHandler res)
    {
        try
        {
            jsonParam.put("devcode", AppConfig.deviceCode);
            jsonParam.put("dev_version", AppConfig.deviceModel);
            jsonParam.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
            jsonParam.put("exekey", UserPrefs.getInstance().getExeKey());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        LogUtils.e("post json:  " + urlString + jsonParam.toString());
        params.setContentEncoding("UTF-8");
        params.put("json", JsonUtils.encryptStr1(android.util.Base64.encodeToString(jsonParam.toString().getBytes(), android.util.Base64.NO_WRAP)));
        res.setRequestType(1);
        LogUtils.e("post parms:  " + urlString + "?" + params.toString());
        return sslclient.post(context, urlString, params, res);
    }

    /**
     * Uses AppConfig.needsProfileSetup to choose the encryptor and the handler's decoding mode.
     */
    public static RequestHandle postEncrypted(Context context, String urlString, JSONObject jsonParam, JsonResponseHandler res)
    {
        try
        {
            jsonParam.put("devcode", AppConfig.deviceCode);
            jsonParam.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
            jsonParam.put("dev_version", AppConfig.deviceModel);
            jsonParam.put("exekey", UserPrefs.getInstance().getExeKey());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        LogUtils.e("post json:  " + urlString + jsonParam.toString());

        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        String paramStr = (android.util.Base64.encodeToString(jsonParam.toString().getBytes(), android.util.Base64.NO_WRAP));
        // When needsProfileSetup is true the request goes in guest mode: encryptStr1, an extra
        // appmode=guest field and handler type 1. Otherwise it uses encryptStr2 and type 2, so the
        // handler's decoder pairs with the encryptor chosen here.
        if (AppConfig.needsProfileSetup)
        {
            paramStr = JsonUtils.encryptStr1(paramStr);
            params.put("json", paramStr);
            params.put("appmode", "guest");
            res.setRequestType(1);
        } else
        {
            paramStr = JsonUtils.encryptStr2(paramStr);
            params.put("json", paramStr);
            res.setRequestType(2);
        }
        // Logs the encrypted value, not the readable JSON logged above.
        LogUtils.e("POST bs64  " + paramStr);
        return sslclient.post(context, urlString, params, res);
    }

    /**
     * Combines postEncrypted's mode switch with caller-supplied params, which must be non-null.
     */
    public static RequestHandle postWithHandler(Context context, String urlString, JSONObject jsonParam, RequestParams params, JsonResponseHandler res)
    {
        if (jsonParam == null)
        {
            // A null jsonParam becomes an empty object and gets none of the device fields, so the
            // payload before encryption is the Base64 of "{}", which is "e30=".
            jsonParam = new JSONObject();
        } else
        {
            try
            {
                jsonParam.put("devcode", AppConfig.deviceCode);
                jsonParam.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
                jsonParam.put("dev_version", AppConfig.deviceModel);
                jsonParam.put("exekey", UserPrefs.getInstance().getExeKey());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        LogUtils.e("post json:  " + urlString + jsonParam.toString());

        params.setContentEncoding("UTF-8");
        String paramStr = (android.util.Base64.encodeToString(jsonParam.toString().getBytes(), android.util.Base64.NO_WRAP));
        if (AppConfig.needsProfileSetup)
        {
            paramStr = JsonUtils.encryptStr1(paramStr);
            params.put("json", paramStr);
            params.put("appmode", "guest");
            res.setRequestType(1);
        } else
        {
            paramStr = JsonUtils.encryptStr2(paramStr);
            params.put("json", paramStr);
            res.setRequestType(2);
        }
        LogUtils.e("post parms:  " + urlString + params.toString());
        return sslclient.post(context, urlString, params, res);
    }

    /**
     * Unlike the other JSON senders, a JSONException propagates to the caller instead of being
     * printed. The JSON goes unencrypted as an application/json body.
     */
    public static RequestHandle postRawJson(Context context, String urlString, JSONObject jsonParam, JsonResponseHandler res)
            throws UnsupportedEncodingException, JSONException
    {

        jsonParam.put("devcode", AppConfig.deviceCode);
        jsonParam.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
        jsonParam.put("dev_version", AppConfig.deviceModel);
        jsonParam.put("exekey", UserPrefs.getInstance().getExeKey());
        jsonParam.put("h5urlkey", UserPrefs.getInstance().getExeKey());
        LogUtils.e("post parms:  " + urlString + " " + jsonParam.toString());

        // StringEntity encodes the body as UTF-8.
        StringEntity se = new StringEntity(jsonParam.toString(), "UTF-8");
        // setRequestType is not called, so the handler keeps whatever type it already has, which
        // is 0 for a new one.
        return sslclient.post(context, urlString, se, "application/json", res);
    }

    /**
     * Passes the request straight through: no fields are added, nothing is logged, and any
     * AsyncHttpResponseHandler is accepted.
     */
    public static RequestHandle postWithCallback(Context context, String urlString, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler cb)
    {
        return sslclient.post(context, urlString, params, cb);
    }
}
