/*
 * A checked exception, so session failures can be thrown and later unpacked into category and
 * code; its own message stays null.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import com.unisound.edu.oraleval.sdk.sep15.SDKError;

/**
 * Carries an SDKError instead of a message; callers read it through sdkError().
 */
public class OralEvalException extends Exception {

    private SDKError error;

    public OralEvalException(SDKError error) {
        this.error = error;
    }

    public SDKError sdkError() {
        return this.error;
    }

}
