/*
 * Thin wrappers over android.util.Log; every message goes through String.valueOf, so a null
 * message logs as the text "null" instead of throwing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.util.Log;

/**
 * App-wide logging. Messages without a tag go under TAG.
 */
public class LogUtils {
    public static final String TAG = "RazLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
