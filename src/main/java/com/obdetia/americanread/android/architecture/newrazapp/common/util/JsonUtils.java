/*
 * Converts between objects and JSON with Gson, and applies reversible character substitutions to
 * strings. The shared gson leaves HTML characters unescaped, and the parse helpers return null or
 * an empty result instead of throwing. encryptStr2 and decodeStr2 read a substitution table from
 * UserPrefs on each call, so both sides must see the same table for a round trip.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.config.UserPrefs;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtils {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Replaces 1, 2 and 3 with @, $ and -, so 123 becomes @$-. decodeStr1 reverses this, but it
     * only restores the input when that input had none of @, $ or - to begin with.
     */
    public static String encryptStr1(String str) {
        return str.replace("1", "@").replace("2", "$").replace("3", "-");
    }

    public static String decodeStr1(String str) {
        return str.replace("@", "1").replace("$", "2").replace("-", "3");
    }

    /**
     * Applies the comma-separated from:to pairs of the stored code in order, replacing every from
     * with its to. Entries that don't split into exactly two parts are skipped, and an empty code
     * gives null. With code a:x,b:y the string ab becomes xy.
     */
    public static String encryptStr2(String str) {
        String dataCvtCode = UserPrefs.getInstance().getDataCvtCode();
        if (commonUtils.isEmpty(dataCvtCode)) {
            return null;
        }
        String[] entries = dataCvtCode.split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] pair = entries[i].split(":");
            if (pair.length == 2) {
                str = str.replace(pair[0], pair[1]);
            }
        }
        return str;
    }

    /**
     * Replaces each to with its from, walking the pairs in the same order as encryptStr2. With
     * code a:x,b:y the string xy becomes ab again.
     */
    public static String decodeStr2(String str) {
        String dataCvtCode = UserPrefs.getInstance().getDataCvtCode();
        if (commonUtils.isEmpty(dataCvtCode)) {
            return null;
        }
        String[] entries = dataCvtCode.split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] pair = entries[i].split(":");
            if (pair.length == 2) {
                str = str.replace(pair[1], pair[0]);
            }
        }
        return str;
    }

    /**
     * Base64-decodes str with flag 16, reads the bytes as UTF-8 and parses them as a JSONObject.
     * Any failure gives an empty object, never null.
     */
    public static JSONObject decodeStr2Jsonobj(String str) {
        try {
            return new JSONObject(new String(Base64.decode(str, 16), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static String jsonFromObject(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            // Any serialization error gives an empty string.
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static <T> T objectFromJson(String str, Class<T> cls) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return gson.fromJson(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses str as a JSON array and maps each element with gson. Empty input gives null. A parse
     * or mapping error stops the loop and returns the elements added so far, so an invalid string
     * yields an empty list.
     */
    public static <T> ArrayList<T> objectFromJsonArray(String str, Class<T> cls) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ArrayList<T> arrayList = new ArrayList<>();
        try {
            Iterator it = new JsonParser().parse(str).getAsJsonArray().iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson((JsonElement) it.next(), cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static <T> T objectFromJsonWithDate(String str, Class<T> cls) {
        // Builds its own Gson on each call so that date fields are read with the pattern
        // yyyy-MM-dd HH:mm.
        Gson create = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return create.fromJson(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
