/*
 * Provides the app's cryptographic helpers: AES/CBC encryption under PBKDF2-derived keys, a
 * self-contained encrypted text envelope, SHA-512 and salted CRC32 hex digests, and a provider
 * listing for debugging. encryptComposure draws a random passphrase, salt and iteration count,
 * derives a key through Pkbdf2, encrypts with a fresh IV into a Message, and packs every part into
 * one length-prefixed Base64 string that decryptComposure parses back. loadEncryptionKey instead
 * keeps its passphrase, salt and iteration count in EmmaPreferences, so repeated calls derive the
 * same key. All random values here come from the one shared SecureRandom.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import de.meldalio.login.util.LogWrapper;
import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    /**
     * Separates Message fields; Base64 output never contains ';', so splitting on it is
     * unambiguous.
     */
    private static final String BASE64_DELIMITER = ";";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String KEYSPEC_AES = "AES";
    private static final String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String UTF_8 = "UTF-8";

    // Strength of the encryption key (bit).
    private static final int PBKDF2_ENCRYPTION_KEY_LENGTH = 256;
    // Maximum number of PBKDF2 iterations.
    private static final int PBKDF2_ENCRYPTION_KEY_MAX_ITERATIONS = 772;

    private static final String TAG = Crypto.class.getSimpleName();
    private static final byte[] EMPTY_BYTE = {};
    /**
     * Not final, so generateSalt recreates it if it was set to null; generateInt and generateUUID
     * use it directly.
     */
    private static SecureRandom random = new SecureRandom();

    private Crypto() {}

    /**
     * Logs each security provider's name, info and version, then its services sorted
     * alphabetically; a non-null filter keeps only services whose algorithm contains it, ignoring
     * case, so "hmac" keeps PBKDF2WithHmacSHA1, while null logs all services.
     */
    public static void listAlgorithms(String filter) {
        for (Provider p : Security.getProviders()) {
            String pname = String.format(Locale.ENGLISH, "%s/%s/%f\n", p.getName(), p.getInfo(), p.getVersion());
            LogWrapper.d(TAG, pname);

            Set<Provider.Service> ss = p.getServices();
            List<String> ssss = new ArrayList<>();
            for (Provider.Service s: ss) {
                if (filter != null) {
                    if (s.getAlgorithm().toLowerCase(Locale.ENGLISH).contains(filter.toLowerCase(Locale.ENGLISH))) {
                        ssss.add(String.format("\t%s/%s/%s", s.getType(), s.getAlgorithm(), s.getClassName()));
                    }
                } else {
                    ssss.add(String.format("\t%s/%s/%s", s.getType(), s.getAlgorithm(), s.getClassName()));
                }
            }

            Collections.sort(ssss);

            for (String sss: ssss) {
                LogWrapper.d(TAG, "\t" + sss);
            }

            LogWrapper.d(TAG, "");
        }
    }

    private static byte[] generateSalt(int length) {
        byte[] bytes = new byte[length];

        if (random == null) {
            random = new SecureRandom();
        }

        random.nextBytes(bytes);

        return bytes;
    }

    /**
     * Returns a value from lowerBound inclusive to upperBound exclusive, e.g. (0, 772) yields
     * 0..771; SecureRandom.nextInt throws IllegalArgumentException unless upperBound > lowerBound.
     */
    private static int generateInt(int lowerBound, int upperBound) {
        return random.nextInt(upperBound - lowerBound) + lowerBound;
    }

    /**
     * Builds the UUID from two random longs without setting version bits; its toString is the
     * 36-character hex form used as a passphrase.
     */
    private static UUID generateUUID() {
        return new UUID(random.nextLong(), random.nextLong());
    }

    /**
     * Returns a Base64 string carrying everything needed for decryption, or null if encryption
     * fails; a null text throws NullPointerException. The inner string holds four fields, each
     * preceded by its length in at least three digits: salt, iteration count, Message string,
     * passphrase. Example: the 32-byte salt encodes to 44 Base64 characters, so it starts "044",
     * and 517 iterations appear as "003517".
     */
    public static String encryptComposure(String text) {
        String passphrase;
        String saltStr;

        String base64 = null;

        try {
            saltStr = Base64.encodeToString(generateSalt(32), Base64.NO_WRAP);
            int iterations = generateInt(0, PBKDF2_ENCRYPTION_KEY_MAX_ITERATIONS) + 1;
            passphrase = generateUUID().toString();

            SecretKey key = Pkbdf2.generateEncryptionKey(passphrase, saltStr, iterations);
            Message message = Pkbdf2.encrypt(text.getBytes(UTF_8), key);
            // This Message has only payload and iv set, so its string has the form payload;;iv;0.
            String encrypted = message.toString();

            StringBuilder b = new StringBuilder();
            b.append(String.format("%03d", saltStr.length()));
            b.append(saltStr);
            b.append(String.format("%03d", Integer.toString(iterations).length()));
            b.append(Integer.toString(iterations));
            // %03d only pads, so a Message string of 1000 or more characters gets a wider prefix
            // such as "1234", which decryptComposure finds through encLengthDigits.
            b.append(String.format("%03d", encrypted.length()));
            b.append(encrypted);
            b.append(String.format("%03d", passphrase.length()));
            b.append(passphrase);

            base64 = Base64.encodeToString(b.toString().getBytes(UTF_8), Base64.NO_WRAP);

        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, e.getLocalizedMessage(), e);
        }

        return base64;
    }

    /**
     * Finds how many digits the Message length prefix at start uses: for each width from 3 upward
     * it parses the prefix, jumps past the Message, and accepts the width if a three-digit
     * passphrase length there ends exactly at the end of b. Example: for a 1200-character Message,
     * if width 3 does not fit, width 4 reads "1200" and lands on "036" followed by 36 characters,
     * so 4 is returned. Falls back to 3 if no width fits.
     */
    private static int encLengthDigits(String b, int start) {
        for (int d = 3; start + d <= b.length(); d++) {
            try {
                int end = start + d + Integer.parseInt(b.substring(start, start + d));
                if (end >= 0 && end + 3 <= b.length() && end + 3 + Integer.parseInt(b.substring(end, end + 3)) == b.length()) {
                    return d;
                }
            } catch (NumberFormatException e) {
                // try a longer length prefix
            }
        }
        return 3;
    }

    /**
     * Reads each length-prefixed field in encryptComposure's order, derives the key from the
     * stored passphrase, salt and iterations, and decrypts the Message. Returns null on
     * cryptographic or encoding failure; a null input or broken field lengths throw
     * NullPointerException, NumberFormatException or StringIndexOutOfBoundsException to the
     * caller, as only those two exception types are caught.
     */
    public static String decryptComposure(String base64) {
        String decrypted = null;

        try {
            String b = new String(Base64.decode(base64.getBytes(UTF_8), Base64.NO_WRAP));

            int saltStart = 3 + Integer.valueOf(b.substring(0, 3));
            String salt = b.substring(3, saltStart);

            int iterationsStart = saltStart + 3 + Integer.valueOf(b.substring(saltStart, saltStart + 3));
            int iterations = Integer.valueOf(b.substring(saltStart + 3, iterationsStart));

            // Only the Message field can have a prefix longer than three digits (salt is 44
            // characters, passphrase 36, iterations at most 3 digits), so only it needs this
            // search.
            int encLengthDigits = encLengthDigits(b, iterationsStart);
            int encMessageStart = iterationsStart + encLengthDigits + Integer.valueOf(b.substring(iterationsStart, iterationsStart + encLengthDigits));
            String encMessage = b.substring(iterationsStart + encLengthDigits, encMessageStart);

            int passphraseStart = encMessageStart + 3 + Integer.valueOf(b.substring(encMessageStart, encMessageStart + 3));
            String passphrase = b.substring(encMessageStart + 3, passphraseStart);

            SecretKey key = Pkbdf2.generateEncryptionKey(passphrase, salt, iterations);

            decrypted = new String(Pkbdf2.decrypt(Message.fromString(encMessage), key));

        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, e.getLocalizedMessage(), e);
        }

        return decrypted;
    }

    /**
     * encrypt returns a one-way SHA-512 hash as 128 lowercase hex characters.
     */
    public static final class SHA512 {
        private SHA512() {}

        /**
         * Writes each byte as two lowercase hex digits, high nibble first, the loop running twice
         * per byte; e.g. 0x3F becomes "3f" and 0x0A becomes "0a".
         */
        private static String convertToHex(byte[] data) {
            StringBuilder buf = new StringBuilder();

            for (byte aData : data) {
                int halfbyte = (aData >>> 4) & 0x0F;
                int two_halfs = 0;

                do {
                    buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                    halfbyte = aData & 0x0F;

                } while (two_halfs++ < 1);
            }
            return buf.toString();
        }

        public static String encrypt(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // ISO-8859-1 gives one byte per character (unmappable ones become '?'), so
            // text.length() equals the byte count.
            md.update(text.getBytes("iso-8859-1"), 0, text.length());

            byte[] sha1hash = md.digest();
            return convertToHex(sha1hash);
        }
    }

    /**
     * Checksums the message bytes followed by the fixed SALT bytes and returns lowercase hex
     * without leading zeros, 1 to 8 characters long.
     */
    public static final class CRC32 {

        private static final String SALT = "1S%0r4T!";

        private CRC32() {

        }

        public static String encrypt(String message) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.reset();
            crc.update(message.getBytes(), 0, message.getBytes().length);
            crc.update(SALT.getBytes(), 0, SALT.getBytes().length);

            return Long.toHexString(crc.getValue());
        }
    }

    public static final class Pkbdf2 {
        private Pkbdf2() {}

        /**
         * Runs PBKDF2WithHmacSHA1 for iterationCount rounds and wraps the keyLength-bit output as
         * an AES key, 32 bytes for the 256 used here; logs the elapsed milliseconds.
         */
        public static SecretKey deriveKey(char[] password, int keyLength, byte[] salt, int iterationCount)
                throws NoSuchAlgorithmException, InvalidKeySpecException {

            long t1 = System.currentTimeMillis();
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterationCount, keyLength);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM);
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            SecretKey key = new SecretKeySpec(keyBytes, KEYSPEC_AES);
            long t2 = System.currentTimeMillis();

            LogWrapper.d(TAG, String.format("PBKDF2 key derivation took %d [ms].", t2 - t1));

            return key;
        }

        /**
         * Draws a fresh IV of one cipher block (16 bytes for AES) on each call, so equal inputs
         * give different ciphertexts; the IV travels with the payload in the returned Message.
         */
        public static Message encrypt(byte[] data, SecretKey key)
                throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
                BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            byte[] iv = generateSalt(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encryptedData = cipher.doFinal(data);

            Message m = new Message();
            m.payload = encryptedData;
            m.iv = iv;

            return m;
        }


        /**
         * Needs the same key and the IV stored by encrypt; salt and iterationCount of the Message
         * are not read.
         */
        public static byte[] decrypt(Message message, SecretKey key)
                throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
                BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(message.iv));

            return cipher.doFinal(message.payload);
        }

        /**
         * If any of passphrase, salt or iteration count is missing (0 iterations counts as
         * missing), all three are regenerated and saved, replacing any key derived before; the
         * derivation below uses the local values. Derivation failure is rethrown as
         * RuntimeException.
         */
        public static SecretKey loadEncryptionKey(Context context) {
            EmmaPreferences emmaPrefs = new EmmaPreferences(context);

            String passphrase = emmaPrefs.getString("account-manager-encryption-key-passphrase", null);
            String saltStr = emmaPrefs.getString("account-manager-encryption-key-salt", null);
            int iterations = emmaPrefs.getInt("account-manager-encryption-key-iterations", 0);

            if ((passphrase == null) || (saltStr == null) || (iterations == 0)) {
                passphrase = generateUUID().toString();
                saltStr = Base64.encodeToString(generateSalt(PBKDF2_ENCRYPTION_KEY_LENGTH / 8), Base64.NO_WRAP);
                iterations = generateInt(0, PBKDF2_ENCRYPTION_KEY_MAX_ITERATIONS) + 1;

                SharedPreferences.Editor ed = emmaPrefs.edit();
                ed.putString("account-manager-encryption-key-passphrase", passphrase);
                ed.putString("account-manager-encryption-key-salt", saltStr);
                ed.putInt("account-manager-encryption-key-iterations", iterations);
                ed.apply();
            }

            SecretKey key = null;

            try {
                key = generateEncryptionKey(passphrase, saltStr, iterations);
            } catch (GeneralSecurityException e) {
                LogWrapper.e(TAG, "Could not lead encryption key: ", e);
                throw new RuntimeException(e);
            }

            return key;
        }

        /**
         * saltStr must be NO_WRAP Base64 as both writers produce; the key length is fixed at 256
         * bits.
         */
        public static SecretKey generateEncryptionKey(String pass, String saltStr, int iter)
                throws NoSuchAlgorithmException, InvalidKeySpecException {
            byte[] salt = Base64.decode(saltStr, Base64.NO_WRAP);
            SecretKey key = deriveKey(pass.toCharArray(), PBKDF2_ENCRYPTION_KEY_LENGTH, salt, iter);

            return key;
        }
    }

    /**
     * Holds a ciphertext with its IV and an optional salt and iteration count, converted to and
     * from four ';'-separated fields: payload, salt, iv, iterationCount, the arrays in Base64.
     */
    public static final class Message {

        public byte[] payload;
        public byte[] salt;
        public byte[] iv;
        public int iterationCount;

        protected Message() {}

        /**
         * An empty field decodes to an empty array; fewer than four fields throw
         * ArrayIndexOutOfBoundsException and a non-numeric last field NumberFormatException.
         */
        public static Message fromString(String s) {

            String[] fields = s.split(BASE64_DELIMITER);
            Message message = new Message();
            message.payload = (fields[0] != null) ? Base64.decode(fields[0], Base64.NO_WRAP) : EMPTY_BYTE;
            message.salt = (fields[1] != null) ? Base64.decode(fields[1], Base64.NO_WRAP) : EMPTY_BYTE;
            message.iv = (fields[2] != null) ? Base64.decode(fields[2], Base64.NO_WRAP) : EMPTY_BYTE;
            message.iterationCount = Integer.valueOf(fields[3]);

            return message;
        }

        @Override
        public String toString() {

            StringBuilder s = new StringBuilder();

            // Null or empty arrays write nothing, but each delimiter is still appended, so the
            // output has exactly three ';' and fromString finds fields by position.
            if ((payload != null) && (payload.length > 0)) {
                s.append(Base64.encodeToString(payload, Base64.NO_WRAP));
            }

            s.append(BASE64_DELIMITER);

            if ((salt != null) && (salt.length > 0)) {
                s.append(Base64.encodeToString(salt, Base64.NO_WRAP));
            }

            s.append(BASE64_DELIMITER);

            if ((iv != null) && (iv.length > 0)) {
                s.append(Base64.encodeToString(iv, Base64.NO_WRAP));
            }

            s.append(BASE64_DELIMITER);
            s.append(iterationCount);

            return s.toString();
        }
    }
}
