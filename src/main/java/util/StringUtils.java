/*
 * Static helpers for text: null and blank handling, stack traces, property lookup, SHA-1 hashing
 * and compact gzip encodings. The reflective, hashing and gzip methods catch every exception and
 * return a fallback value instead of throwing.
 */
package util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StringUtils {
    public static String getStackTrace(Throwable t){
        if(t != null){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            return sw.toString();
        }
        // A null throwable yields an empty string, not null.
        return "";
    }

    /**
     * A key mapped to null is treated like a missing key; an empty string is returned as it is.
     */
    public static String getOrDefault(Map<String, String> map, String key, String def){
        if(map == null){
            return def;
        }
        String val = map.get(key);
        if(val == null){
            return def;
        }
        return val;
    }

    /**
     * Whitespace is judged by Character.isWhitespace, so a string of only tabs and line breaks
     * counts as blank.
     */
    public static boolean isBlank(String string) {
        if (string == null || string.length() == 0)
            return true;

        int l = string.length();
        for (int i = 0; i < l; i++) {
            if (!Character.isWhitespace(string.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean equalsNullSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; a
            // missing class or method, or a failing invoke, falls back to defaultValue.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception ignore) {
            // Do nothing
        }
        return defaultValue;
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    public static boolean isPrintable(String string) {
        // A null string counts as printable.
        if (string == null)
            return true;
        // Java bytes are signed, so the second test matches only 0x7F, and bytes of multi-byte
        // characters are negative and pass both tests: "é" in UTF-8 is -61, -87 and returns true.
        for (byte c : string.getBytes()) {
            if (c >= 0 && c <= 0x1F)
                return false;
            if (c >= 0x7F)
                return false;
        }
        return true;
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String sha1(String data) {
        try {
            // A blank input returns null, as does any failure below.
            if(isBlank(data)){
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(data.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // %02x prints a byte's unsigned value as two lowercase digits, for example -1 as
                // "ff", giving 40 characters for the 20-byte digest.
                builder.append(String.format("%02x", messageDigest[i]));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String gzipBase64WithLength(String str){
        try {
            // The prefix is the UTF-16 char count, not the UTF-8 byte count: "é" counts as 1 while
            // gzip compresses 2 bytes. It is stored little-endian, so a length of 300 becomes 2C
            // 01 00 00. A null str throws here and returns "".
            byte[] lenBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            gzip.close();
            out.close();

            byte[] gzipContent = new byte[out.toByteArray().length + 4];
            System.arraycopy(lenBytes, 0, gzipContent, 0, 4);
            System.arraycopy(out.toByteArray(), 0, gzipContent, 4, out.toByteArray().length);
            // URL_SAFE alone keeps padding and Android's line breaks every 76 characters.
            return Base64.encodeToString(gzipContent, Base64.URL_SAFE);
        }catch (Exception e){}
        return "";
    }

    public static String gzipBase64(String str) {
        String base64 = "";
        // Blank input returns "" without compressing.
        if (isBlank(str))
            return "";

        try {
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("utf-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            byte[] buffer = new byte[1024];
            while (true) {
                int n = in.read(buffer, 0, 1024);
                if (n == -1)
                    break;
                gzip.write(buffer, 0, n);
            }

            gzip.flush();
            gzip.close();
            byte[] b = out.toByteArray();
            out.flush();
            out.close();
            in.close();
            // Uses the standard alphabet with NO_WRAP and no length prefix, unlike
            // gzipBase64WithLength.
            base64 = new String(Base64.encode(b, Base64.NO_WRAP));
        } catch (Exception e) {
        }
        return base64;
    }
}
