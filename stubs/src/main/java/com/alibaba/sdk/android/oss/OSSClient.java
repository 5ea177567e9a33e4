// Stand-in for com.alibaba.sdk.android.oss.OSSClient (Aliyun OSS SDK, not served): objects are read
// over plain HTTP from the endpoint (the stand-in server), "<endpoint>/<key>", or from the key itself
// when it is already a URL. Callbacks run on a worker thread, as the SDK's do.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient implements OSS {
    private final String endpoint;

    /**
     * The context and credential provider are dropped, so requests go out unsigned; the SDK's
     * client signs each request with the key pair.
     */
    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<GetObjectResult> asyncGetObject(final GetObjectRequest request,
            final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        final OSSAsyncTask<GetObjectResult> task = new OSSAsyncTask<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(request.getObjectKey(), "GET");
                    int code = connection.getResponseCode();
                    if (task.isCanceled()) {
                        return;
                    }
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailure(request, null, serviceError(connection, code));
                        return;
                    }
                    callback.onSuccess(request, new GetObjectResult(connection.getInputStream(),
                            connection.getContentLength()));
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException(e.toString()), null);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "oss-get").start();
        return task;
    }

    @Override
    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        HttpURLConnection connection = null;
        try {
            // bucketName is ignored and the URL is the endpoint plus the key, whereas the SDK
            // addresses the object inside the named bucket.
            connection = open(objectKey, "HEAD");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return false;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw serviceError(connection, code);
            }
            return true;
        } catch (IOException e) {
            throw new ClientException(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(String objectKey, String method) throws IOException {
        String url = objectKey.startsWith("http://") || objectKey.startsWith("https://")
                ? objectKey : endpoint + "/" + objectKey;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    private static ServiceException serviceError(HttpURLConnection connection, int code) throws IOException {
        // The error code is the HTTP status as text and the request id is empty, whereas the SDK
        // reads Code, RequestId and HostId from the XML error body the service returns.
        return new ServiceException(String.valueOf(code), connection.getResponseMessage(), "",
                connection.getURL().getHost(), connection.getResponseMessage());
    }
}
