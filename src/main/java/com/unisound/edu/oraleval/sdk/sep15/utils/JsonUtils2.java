/*
 * Gson wrappers. fromJson returns null for null or empty text and also for any parse failure, so
 * callers must check the result for null.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils2 {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> model) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        // Every exception Gson throws, such as for malformed JSON or mismatched types, is caught
        // and turned into null.
        try {
            return gson.fromJson(json, model);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object src) {
        Gson gson = new Gson();
        return gson.toJson(src);
    }
}
