/*
 * Computes an HMAC-SHA512 digest of a string, using a secret key supplied as hex text. The
 * constructor decodes the key once into bytes. A null or empty key leaves mSecretKey null, and
 * every later hash call then returns null. hash also returns null for null or empty data, or when
 * the key or algorithm is rejected; these problems are logged, not thrown. getAlgorithmName
 * supplies the name under which HashingEngine.addProvider stores the provider.
 */
package com.zenleren.sdk.services.crypto.provider;

import com.zenleren.sdk.services.crypto.HashProvider;
import com.zenleren.sdk.services.crypto.HashingException;
import com.zenleren.sdk.utils.D360Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha512 implements HashProvider {

    public static final String LOG_PREFIX = "HmacSha512";

    public static final String ALGORITHM_NAME = "HmacSHA512";
    public byte[] mSecretKey;

    /**
     * Constructs the provider for the further usage
     *
     * @param secretKey hex encoded secret key
     * @throws HashingException in case if there is a problem with secret key processing
     */
    public HmacSha512(String secretKey) throws HashingException {
        // Decoding errors are thrown as HashingException here. Passing null or "" is not an error;
        // it only leaves the provider unable to hash.
        if (secretKey != null && !secretKey.isEmpty())
            mSecretKey = decodeHex(secretKey.toCharArray());
    }

    @Override
    public byte[] hash(String data) {
        byte[] hashSum = null;
        if (mSecretKey != null && data != null && !data.isEmpty()) {
            try {
                // getBytes() with no argument encodes with the platform default charset, so the
                // digest depends on that charset for non-ASCII text.
                hashSum = hmacSha512(mSecretKey, data.getBytes());
            } catch (InvalidKeyException e) {
                D360Logger.e("[" + LOG_PREFIX + "#hash()] Invalid secret key given. Message: " + e.getMessage());
            }
        }
        return hashSum;
    }


    @Override
    public String getAlgorithmName() {
        return ALGORITHM_NAME;
    }

    private byte[] hmacSha512(byte[] secretKey, byte[] data) throws InvalidKeyException {
        byte[] hmacData = null;
        try {
            SecretKeySpec secretSpec = new SecretKeySpec(secretKey, ALGORITHM_NAME);
            // A missing algorithm is logged and yields null. A rejected key is passed up as
            // InvalidKeyException, which hash() then logs.
            Mac mac = Mac.getInstance(ALGORITHM_NAME);
            mac.init(secretSpec);
            hmacData = mac.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            D360Logger.e("[" + LOG_PREFIX + "#hmacSha512()] No such algorithm exception for algorithm name: " + ALGORITHM_NAME + ". Message: " + e.getMessage());
        }
        return hmacData;
    }

    private int toDigit(char ch, int index) throws HashingException {
        // Character.digit accepts both upper- and lower-case hex letters and returns -1 for any
        // other character.
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new HashingException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }

    private byte[] decodeHex(final char[] data) throws HashingException {

        final int len = data.length;

        // Every byte needs two hex characters, so an input such as "abc" is rejected before
        // decoding.
        if ((len & 0x01) != 0) {
            throw new HashingException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // High nibble first. For "a5": 10 << 4 = 160, then 160 | 5 = 165, which is stored as
            // the byte -91.
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

}
