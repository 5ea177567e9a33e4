// Stand-in for com.alibaba.sdk.android.oss.OSS (Aliyun OSS SDK, not served): the object-store client.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

/**
 * The SDK's interface has many more operations than these two.
 */
public interface OSS {
    OSSAsyncTask<GetObjectResult> asyncGetObject(GetObjectRequest request,
            OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback);

    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException;
}
