/*
 * Hashes any text with MD5 over its UTF-8 bytes and returns the 16 digest bytes as 32 hex digits.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature: the MD5 of the text (app secret followed by the time stamp) as 32 lowercase
 * hex digits.
 */
public class SignUtil {

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x always prints two
                // digits: byte -1 gives ff and byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns a checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
