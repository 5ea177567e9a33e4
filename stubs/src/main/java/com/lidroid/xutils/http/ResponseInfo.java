// Stand-in for com.lidroid.xutils.http.ResponseInfo (xUtils 2, not served): a finished request's result.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
