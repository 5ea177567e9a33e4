// Stand-in for com.alibaba.sdk.android.oss.model.GetObjectRequest (Aliyun OSS SDK): which object to read.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest {
    private final String objectKey;

    /**
     * bucketName is discarded here; the SDK's request keeps it.
     */
    public GetObjectRequest(String bucketName, String objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
