/*
 * Form-encodes strings with URLEncoder, using UTF-8 by default and turning
 * UnsupportedEncodingException into an unchecked exception. The encode20 variants then write
 * spaces as "%20".
 */
package de.meldalio.mail.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {

    private static final String UTF_8 = "UTF-8";
    private static final String PLUS_SIGN = "+";
    private static final String PERCENT_20 = "%20";

    private UrlEncoder() {
        // no instances
    }

    public static String encode(final String item) {
        return encode(item, UTF_8);
    }

    private static String encode(final String item, final String enc) {
        try {
            return URLEncoder.encode(item, enc);
        } catch (final UnsupportedEncodingException impossible) {
            throw new RuntimeException(impossible);
        }
    }

    public static String encode20(final String item) {
        // URLEncoder writes a literal '+' as "%2B", so each remaining '+' stands for a space: "a
        // b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
        return encode(item).replace(PLUS_SIGN, PERCENT_20);
    }

    public static String encode20(final String item, final String enc) {
        return encode(item, enc).replace(PLUS_SIGN, PERCENT_20);
    }

}
