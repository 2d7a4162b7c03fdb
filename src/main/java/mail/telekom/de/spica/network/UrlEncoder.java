package mail.telekom.de.spica.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Wraps URLEncoder, which encodes in form style: a space becomes "+".
 */
public final class UrlEncoder {

    /** The Constant PERCENT_20. */
    public static final String PERCENT_20 = "%20";

    /** The Constant PLUS_SIGN. */
    public static final String PLUS_SIGN = "+";

    /** The Constant UTF_8. */
    public static final String UTF_8 = "UTF-8";

    /**
     * Encode.
     * @param value the value
     * @return the string
     */
    public static String encode(String value) {
        return encode(value, UTF_8);
    }

    /**
     * Encode20.
     * @param value the value
     * @return the string
     */
    public static String encode20(String value) {
        // Swapping "+" afterwards is exact, because a literal "+" was already encoded as "%2B".
        // Every "+" left came from a space. Example: "a b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
        return encode(value).replace(PLUS_SIGN, PERCENT_20);
    }

    /**
     * Encode.
     * @param value the value
     * @param enc the enc
     * @return the string
     * @throws RuntimeException the runtime exception
     */
    public static String encode(String value, String enc) {
        try {
            return URLEncoder.encode(value, enc);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes unchecked. UTF-8 is always supported, so
            // encode(String) never reaches this.
            throw new RuntimeException(e);
        }
    }

    /**
     * Encode20.
     * @param value the value
     * @param enc the enc
     * @return the string
     */
    public static String encode20(String value, String enc) {
        return encode(value, enc).replace(PLUS_SIGN, PERCENT_20);
    }
}
