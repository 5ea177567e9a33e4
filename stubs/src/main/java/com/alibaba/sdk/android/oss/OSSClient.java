// Stand-in for com.alibaba.sdk.android.oss.OSSClient (Aliyun OSS SDK, not served). There is no object
// store here: every request fails with a ClientException, reported through the callback on a worker
// thread as the SDK does, so callers take their HTTP fallback.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

public class OSSClient implements OSS {
    private final String endpoint;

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
                if (!task.isCanceled()) {
                    callback.onFailure(request, unavailable(), null);
                }
            }
        }, "oss-get").start();
        return task;
    }

    @Override
    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException {
        throw unavailable();
    }

    private ClientException unavailable() {
        return new ClientException("no OSS service at " + endpoint);
    }
}
