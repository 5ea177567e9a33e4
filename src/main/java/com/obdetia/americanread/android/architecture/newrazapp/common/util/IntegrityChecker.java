/*
 * Checks the installed APK against a fixed SHA-256 value. checkIntegrity gets the APK path from
 * the package manager and hashes the file in 4096-byte blocks. It renders the digest as uppercase
 * hex, compares it without regard to case and logs both values. A failure at any step ends in a
 * null hash, so the result is false.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class IntegrityChecker {
    private static final String EXPECTED_HASH = "your_expected_hash_value";
    private static final String TAG = "IntegrityChecker";

    public static boolean checkIntegrity(Context context) {
        // Reads an asset first; if it cannot be opened, a stack trace is printed, null is returned
        // and the check continues.
        readAssetAsString(context, "lasdlkfakskslkaklfa");
        try {
            String calculateHash = calculateHash(getAppPackagePath(context));
            Log.d(TAG, "Expected Hash: your_expected_hash_value");
            Log.d(TAG, "Actual Hash: " + calculateHash);
            // equalsIgnoreCase gives false for a null argument, which is how a failed path lookup
            // or hash ends as false.
            return EXPECTED_HASH.equalsIgnoreCase(calculateHash);
        } catch (Exception e) {
            Log.e(TAG, "Integrity check failed: " + e.getMessage());
            return false;
        }
    }

    private static String getAppPackagePath(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get package path: " + e.getMessage());
            return null;
        }
    }

    /**
     * A null path makes the File constructor throw, and the catch turns that into a null hash.
     */
    private static String calculateHash(String path) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    instance.update(buffer, 0, read);
                } else {
                    return bytesToHex(instance.digest());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to calculate hash: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes two uppercase hex digits per byte, so a 32-byte SHA-256 digest gives 64 characters.
     * Formatting a negative Byte with %X adds 256, so -1 becomes FF rather than a signed value.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
        }
        return sb.toString();
    }

    /**
     * Sizes the buffer from available(), fills it with a single read and decodes it as UTF-8. An
     * IOException gives null.
     */
    public static String readAssetAsString(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        try {
            InputStream open = assets.open(fileName);
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
