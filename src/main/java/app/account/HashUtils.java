/*
 * Static helpers that turn strings into lowercase hexadecimal digests. md5 hashes the UTF-8 bytes
 * of a string, and md5OrHashCode falls back to the decimal String.hashCode when MD5 is
 * unavailable. sha512 lowercases its input, hashes the ISO-8859-1 bytes and formats the digest
 * through toHexString.
 */
package app.account;

import logging.Logger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class HashUtils {
    /**
     * Each byte becomes exactly two characters, high nibble first, so an empty array gives an
     * empty string.
     */
    public static final String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        int length = bytes.length;
        while (index < length) {
            byte b = bytes[index];
            int half = 0;
            // The byte is sign-extended to an int, so the mask is needed to keep only the high
            // nibble. For example, byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and
            // masks to 10.
            int nibble = b >>> 4 & 15;
            // Appends the high nibble first, then the low nibble, as lowercase hex digits.
            while (true) {
                if (nibble >= 0 && nibble <= 9) {
                    // 48 is the code of '0', and 87 is 'a' minus 10, so nibble 10 becomes 97,
                    // which is 'a'.
                    nibble += 48;
                } else {
                    nibble += 87;
                }
                builder.append((char) nibble);
                nibble = b & 15;
                int nextHalf = half + 1;
                // half is 0 after the high nibble and 1 after the low nibble, so the second pass
                // moves index to the next byte and leaves the inner loop.
                if (half >= 1) {
                    ++index;
                    break;
                }
                half = nextHalf;
            }
        }
        String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    public static final String md5(String string) throws NoSuchAlgorithmException {
        String hex;
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] inputBytes = string.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(inputBytes, "getBytes(...)");
        digest.update(inputBytes);
        byte[] digestBytes = digest.digest();
        StringBuilder result = new StringBuilder();
        int length = digestBytes.length;
        int index = 0;
        while (index < length) {
            // Masking with 255 gives 0 to 255, for which Integer.toHexString returns one or two
            // digits. For example, 0x0F gives "f", which the loop pads to "0f", so every byte
            // contributes two characters.
            hex = Integer.toHexString(digestBytes[index] & 255);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            result.append(hex);
            ++index;
        }
        String hash = result.toString();
        Intrinsics.checkNotNullExpressionValue(hash, "toString(...)");
        return hash;
    }

    public static final String md5OrHashCode(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        try {
            return HashUtils.md5(string);
        }
        catch (NoSuchAlgorithmException e) {
            Object[] objectArray = new Object[]{e};
            Logger.appLogger.log("Exception is handled", objectArray);
            return String.valueOf(string.hashCode());
        }
    }

    public static final String sha512(String string) throws NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(string, "string");
        // Lowercasing with Locale.ROOT makes equal strings that differ only in case hash the same,
        // regardless of the device locale.
        String lower = string.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        Charset isoCharset = StandardCharsets.ISO_8859_1;
        Intrinsics.checkNotNullExpressionValue(isoCharset, "ISO_8859_1");
        byte[] inputBytes = lower.getBytes(isoCharset);
        Intrinsics.checkNotNullExpressionValue(inputBytes, "getBytes(...)");
        // For characters in the Latin-1 range ISO-8859-1 uses one byte per char, so lower.length()
        // then equals the length of inputBytes.
        digest.update(inputBytes, 0, lower.length());
        byte[] digestBytes = digest.digest();
        Intrinsics.checkNotNull(digestBytes);
        return HashUtils.toHexString(digestBytes);
    }
}
