// Stand-in for com.alibaba.sdk.android.oss.internal.OSSAsyncTask (Aliyun OSS SDK): a running request.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
