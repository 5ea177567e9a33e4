package com.unisound.edu.oraleval.sdk.sep15.utils;

import com.unisound.edu.oraleval.sdk.sep15.SDKError;

/**
 * Carries an SDKError instead of a message; callers read it through sdkError().
 */
public class LorsaNoException extends Exception {

    private SDKError error;

    public LorsaNoException(SDKError error) {
        this.error = error;
    }

    public SDKError sdkError() {
        return this.error;
    }

}
