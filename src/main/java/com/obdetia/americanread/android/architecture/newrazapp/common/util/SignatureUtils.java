/*
 * Checks whether the running app's signing certificate matches an expected SHA-256 fingerprint.
 * validateSignature reads the package's signatures through PackageManager and hashes the first one
 * with SHA-256. bytesToHexString turns the digest into lowercase hex, which is compared, ignoring
 * case, with the given string.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {
    private static final String TAG = "SignatureUtils";

    // 将字节数组转换为16进制字符串

    private static String bytesToHexString(byte[] bytes) {

        StringBuilder result = new StringBuilder();

        for (byte b : bytes) {

            // %02x gives two lowercase hex digits per byte with a leading zero: byte 10 becomes
            // "0a" and byte -1 becomes "ff", so a 32-byte SHA-256 digest yields 64 characters.
            result.append(String.format("%02x", b));

        }

        return result.toString();

    }

    // 验证应用签名的函数

    public static boolean validateSignature(Context context, String expectedSHA256) {

        // A missing package or a missing SHA-256 algorithm is caught below and reported as false.
        // A null expectedSHA256 also yields false, since equalsIgnoreCase(null) is false.
        try {

            // 获取 PackageManager

            PackageManager pm = context.getPackageManager();

            // 获取应用的签名信息

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;

            // 计算签名的 SHA-256 哈希

            MessageDigest md = MessageDigest.getInstance("SHA-256");

            // Only the first entry in the signatures array is hashed; any further certificates are
            // ignored.
            byte[] sha256 = md.digest(signatures[0].toByteArray());

            // 将哈希值转换为字符串

            String actualSHA256String = bytesToHexString(sha256);

            // 与预期签名哈希进行比较

            return actualSHA256String.equalsIgnoreCase(expectedSHA256);

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

            e.printStackTrace();

            // A lookup failure is treated the same as a mismatch.
            return false;

        }

    }

}
