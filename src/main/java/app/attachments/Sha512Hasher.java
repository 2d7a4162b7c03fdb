/*
 * Hashes a string with SHA-512 over its UTF-8 bytes and returns the digest as lowercase
 * hexadecimal text.
 */
package app.attachments;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.text.Charsets;

public final class Sha512Hasher {
    public static final Sha512Hasher INSTANCE = new Sha512Hasher();

    public final String hash(String input) {
        String bigInteger;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            byte[] bytes = input.getBytes(Charsets.UTF_8);
            byte[] digest = messageDigest.digest(bytes);
            // Signum 1 reads the digest as a positive number, so a digest whose first byte has its
            // top bit set still prints without a minus sign.
            bigInteger = new BigInteger(1, digest).toString(16);
            while (bigInteger.length() < 32) {
                bigInteger = "0" + bigInteger;
            }
            return bigInteger;
        } catch (NoSuchAlgorithmException e) {
            // An unavailable SHA-512 algorithm surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
