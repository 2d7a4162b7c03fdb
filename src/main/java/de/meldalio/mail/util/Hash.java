/*
 * Turns strings into hashes: an MD5 hex digest that falls back to String.hashCode, and a separate
 * 64-bit polynomial hash.
 */
package de.meldalio.mail.util;

import de.meldalio.login.util.LogWrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
    private static final String TAG = Hash.class.getSimpleName();

    /**
     * Bytes come from the platform default charset. Each digest byte is masked to 0–255 and padded
     * to two lowercase hex digits, so 0x0a gives "0a" and the result is always 32 characters.
     */
    private static String md5(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(input.getBytes());
        byte[] digest = md.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte b : digest) {
            String hex = Integer.toHexString(b & 255);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static String md5OrHashCode(String string) {
        try {
            return md5(string);
        } catch (NoSuchAlgorithmException e) {
            LogWrapper.e(TAG, "Exception is handled", e);
            return String.valueOf(string.hashCode());
        }
    }

    /**
     * Multiplies by 31 per char and lets the long overflow silently; an empty string returns the
     * seed unchanged.
     */
    public static long hash(String string) {
        long h = 1125899906842597L;
        int len = string.length();
        for (int i = 0; i < len; i++) {
            h = (31 * h) + string.charAt(i);
        }
        return h;
    }

    private Hash() {
    }
}
