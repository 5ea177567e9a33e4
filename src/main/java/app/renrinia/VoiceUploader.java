/*
 * Uploads one voice recording to an oral evaluation endpoint over HTTPS as a chunked multipart
 * body, then collects the reply. An instance is built with create. The other methods rely on this
 * order: open with a host, setVoiceSource, connect, writeBody, closeRequestStream, readResponse,
 * and finally close. open must come first because it creates the connection that every later step
 * uses, and setVoiceSource must run before writeBody. The reply is returned as a map keyed by the
 * Integer constants, holding the status code, an optional session id, and the body as either JSON
 * or plain text.
 */
package app.renrinia;

import android.text.TextUtils;
import android.util.Log;

import com.unisound.edu.oraleval.sdk.sep15.utils.OralEvalEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class VoiceUploader {
    /**
     * open replaces the placeholder with its host argument, so the scheme is always https.
     */
    static final String ENDPOINT_TEMPLATE = "https://_HOST_TBR_/eval/opus";
    /**
     * These are the keys of the map returned by readResponse. Only KEY_RESPONSE_CODE is always
     * present, and exactly one of RESULT_JSON and RESULT_TEXT appears when a body is read.
     */
    public static final Integer KEY_SESSION_ID = 1;
    public static final Integer RESULT_JSON = 2;
    public static final Integer RESULT_TEXT = 3;
    public static final Integer KEY_RESPONSE_CODE = 4;

    private int connectTimeout;
    private int readTimeout;

    private HttpsURLConnection connection;
    private OutputStream requestStream;
    private VoiceMultipartStream voiceBody;

    private String boundary;
    private String text;
    private String mode;

    private String deviceId, appKey, sessionId;
    private String proxyAddress;

    private OralEvalEnum engine = OralEvalEnum.OnlineUS;

    public VoiceUploader(){
    }

    public static VoiceUploader create(
            int connectTimeout,
            int readTimeout,
            String deviceId,
            String appKey,
            String text,
            String mode,
            String sessionId,
			String proxyAddress,
            OralEvalEnum engine
    )
            throws IOException {
        VoiceUploader uploader = new VoiceUploader();

        // The multipart boundary is the session id with its hyphens removed, so a1-b2 becomes
        // a1b2. A null sessionId throws NullPointerException here.
        uploader.boundary = sessionId.replaceAll("-","");
        uploader.text = text;
        uploader.mode = mode;
        uploader.connectTimeout = connectTimeout;
        uploader.readTimeout = readTimeout;
        uploader.deviceId = deviceId;
        uploader.appKey = appKey;
        uploader.sessionId = sessionId;
        uploader.proxyAddress = proxyAddress;
        uploader.engine = engine;

        return uploader;
    }

    /**
     * Each resource is closed inside its own try, so a null field or a failure in one step does
     * not stop the others. The fields are then cleared, so a second call only swallows
     * null-pointer exceptions.
     */
    public void close() throws IOException {
        try {
			requestStream.close();
		} catch (Exception e) {
		}
		try {
			voiceBody.close();
		} catch (Exception e) {
		}
		try {
			connection.disconnect();
		} catch (Exception e) {
		}
		requestStream = null;
        voiceBody = null;
        connection = null;
    }

    /**
     * Every call builds a new SSLContext and a new connection around a fresh UserSession instance.
     * The request is not sent yet; connect, writeBody or readResponse trigger the actual exchange.
     */
    public void open(String host) throws IOException {
        // one instance serves as both the trust manager and the hostname verifier
        UserSession trustManager = new UserSession();
        TrustManager[] tm = new TrustManager[] { trustManager };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tm, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        // proxyAddress is host or host:port, and the proxy is always an HTTP proxy. For example,
        // proxy:3128 uses port 3128. Without a colon, or with more than one, only the first piece
        // is used and the port is 80. A non-numeric port throws NumberFormatException.
        if(null != proxyAddress && !proxyAddress.trim().equals("")){
            String[] addItem = proxyAddress.split(":");
            Proxy proxy;
            if(addItem.length == 2){
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(addItem[0], Integer.parseInt(addItem[1])));
            }else{
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(addItem[0], 80));
            }
            URL url = new URL(ENDPOINT_TEMPLATE.replace("_HOST_TBR_", host));
            connection = (HttpsURLConnection)url.openConnection(proxy);
        }else{
            connection = (HttpsURLConnection)new URL(ENDPOINT_TEMPLATE.replace("_HOST_TBR_", host)).openConnection();
        }

        Log.e("host", "host : " + connection.getURL().getHost());

        // The socket factory and hostname verifier are set on this connection only, so defaults
        // used elsewhere in the process are unaffected.
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        connection.setHostnameVerifier(trustManager);

        // The engine-type header is sent only for OnlineCH; other engines send no engine header.
        if (engine == OralEvalEnum.OnlineCH) {
            connection.setRequestProperty("X-EngineType", "oral.zh_CH");
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoOutput(true);
        // Chunked streaming lets the body be sent without knowing its length in advance and
        // without buffering it all in memory. The argument is the requested chunk length.
        connection.setChunkedStreamingMode(1);
        connection.setRequestProperty("Connection", "close");

        connection.setRequestProperty("X-Attr", host);

        connection.setRequestProperty("session-id", sessionId);
        connection.setRequestProperty("device-id", deviceId);
        connection.setRequestProperty("appkey", appKey);

        // The boundary here and the one passed to VoiceMultipartStream in setVoiceSource come from
        // the same field, so they always agree.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * getResponseCode completes the request if it has not finished yet. A session-id response
     * header is copied only for status 200 and only when non-empty. The body comes from the input
     * stream, or from the error stream when getInputStream throws, as it does for error statuses,
     * or returns null. If neither stream is available, the map holds only the status code.
     */
    public HashMap<Integer, Object> readResponse() throws IOException {
        HashMap<Integer, Object> result = new HashMap(4);
        result.put(KEY_RESPONSE_CODE, connection.getResponseCode());

        if(HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
            String value = connection.getHeaderField("session-id");
            if(!TextUtils.isEmpty(value)) {
                result.put(KEY_SESSION_ID, value);
            }
        }

        InputStream ins;
        try {
            ins = connection.getInputStream();
            if (ins == null) {
                ins = connection.getErrorStream();
                if (ins == null) {
                    return result;
                }
            }
        } catch (Exception e) {
            Log.d("getResponse",e.getMessage());
            try {
                ins = connection.getErrorStream();
            } catch (Exception e1) {
                Log.d("getResponse",e1.getMessage());
                return result;
            }

            if (ins == null) {
                return result;
            }
        }

        // Reading stops at the first result of 0 or -1. The bytes are decoded with the platform
        // default charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(2048);
        byte[] buffer = new byte[1024];
        int nRet;
        do {
            nRet = ins.read(buffer);
            if (nRet > 0) {
                outputStream.write(buffer, 0, nRet);
            }
        } while (nRet > 0);

        String responseText =  new String(outputStream.toByteArray());

        // Only the first character is checked, so a body starting with whitespace before the brace
        // is stored as text.
        if (responseText.startsWith("{")) {
            result.put(RESULT_JSON, responseText);
        } else {
            result.put(RESULT_TEXT, responseText);
        }

        try {
            ins.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Copies the multipart stream to the connection in reads of up to 1024 bytes until it reports
     * 0 or -1. The request stream stays open for closeRequestStream or close.
     */
    public void writeBody() throws Exception {
        requestStream = connection.getOutputStream();

        int nRet;
        do {
            byte[] buffer = new byte[1024];
            nRet = voiceBody.read(buffer);

            if (nRet > 0) {

                requestStream.write(buffer, 0, nRet);
            }

        } while (nRet > 0);
    }

    public void connect() throws Exception {
        connection.connect();
    }

    public void closeRequestStream() throws Exception {
        requestStream.close();
    }

    /**
     * Uses the boundary, text and mode that create stored. The multipart stream closes the given
     * source when its data ends, or when close is called.
     */
    public void setVoiceSource(InputStream voiceInput) {
        voiceBody = new VoiceMultipartStream(boundary, text, mode, voiceInput);
    }
}
