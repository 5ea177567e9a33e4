// Stand-in for com.alibaba.sdk.android.oss.model.GetObjectResult (Aliyun OSS SDK): a fetched object.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

/**
 * Lacks the SDK's getMetadata for the object's metadata.
 */
public class GetObjectResult {
    private final InputStream objectContent;
    private final long contentLength;

    public GetObjectResult(InputStream objectContent, long contentLength) {
        this.objectContent = objectContent;
        this.contentLength = contentLength;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }

    public long getContentLength() {
        return contentLength;
    }
}
