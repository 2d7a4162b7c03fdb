/*
 * Hashes a string into a token for use in URLs: it lowercases the string, takes the SHA-256 of its
 * UTF-8 bytes, Base64-encodes the digest, then percent-encodes the result.
 */
package app.quanovik;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

public abstract class Sha256Kt {
   public static final String sha256Encode(String value) throws UnsupportedEncodingException, NoSuchAlgorithmException {
      Base64.Encoder encoder = Base64.getEncoder();
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      Locale locale = Locale.ROOT;
      String text = value.toLowerCase(locale);
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = text.getBytes(charset);
      bytes = messageDigest.digest(bytes);
      // The 32-byte digest becomes 44 Base64 characters ending in one '='; URL encoding then turns
      // '+', '/' and '=' into %2B, %2F and %3D.
      text = encoder.encodeToString(bytes);
      String result = URLEncoder.encode(text, "UTF-8");
      return result;
   }
}
