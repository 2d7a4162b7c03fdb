package app.mail.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes of the older generation's core library: account and folder hashes for deep links and
 * tracking.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * SHA-512 of a text's UTF-8 bytes, as lower-case hex.
     */
    public static final class Sha512 {

        private Sha512() {
        }

        public static String hash(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        }
    }
}
