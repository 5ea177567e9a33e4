// Stand-in for com.lidroid.xutils.http.HttpHandler (xUtils 2, not served): a running download that
// the caller may cancel.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
