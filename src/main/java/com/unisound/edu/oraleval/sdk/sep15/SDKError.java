/*
 * Immutable record of a failed session step: the category of where it failed, a numeric code and
 * an optional exception, which toString prints as category:code, adding the exception only when it
 * is present.
 */
package com.unisound.edu.oraleval.sdk.sep15;

/**
 * Error of a session: where it happened, a code and the exception behind it.
 */
public class SDKError {

    public enum Category {
        Network,
        Device,
        Offline,
        Server
    }

    public final Category category;
    public final int errno;
    public final Exception exception;

    public SDKError(Category category, int errno, Exception exception) {
        this.category = category;
        this.errno = errno;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return category + ":" + errno + (exception == null ? "" : " " + exception);
    }
}
