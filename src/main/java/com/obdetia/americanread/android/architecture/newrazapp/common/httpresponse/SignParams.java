/*
 * Two read-only strings, a signature and its type, with no setters; both stay null until filled
 * from outside.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * Alipay signature parameters of a signed order (SignedRequest.sPara).
 */
public class SignParams implements java.io.Serializable {
    private String sign;
    private String sign_type;

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }
}
