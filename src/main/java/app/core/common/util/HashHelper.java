package app.core.common.util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import app.mail.core.util.CryptoUtils;

/**
 * The hash that deep links carry for an account's address or a folder path: the SHA-512 of
 * {@link CryptoUtils}, so that a link's hashes match the account hashes.
 */
public final class HashHelper {

    private HashHelper() {
    }

    public static final class Hasher {

        private Hasher() {
        }

        public static String hash(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
            return CryptoUtils.Sha512.hash(value);
        }
    }
}
