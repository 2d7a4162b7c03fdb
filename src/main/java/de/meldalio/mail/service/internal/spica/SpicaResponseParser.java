package de.meldalio.mail.service.internal.spica;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Class for parsing response body and message object of the response to:
 * <ul>
 * <li>set proper charset for parsing response body to string object</li>
 * <li>initialize properties messageText</li>
 * <li>initialize inline attachment related properties</li>
 * </ul>
 */
public final class SpicaResponseParser {
    private static final String TAG = SpicaResponseParser.class.getSimpleName();

    /** minimum expiration time of a cached response in milliseconds */
    private static final long CACHE_MIN_TTL = 5000;
    /**
     * The same five-second floor applies to the soft TTL, after which Volley serves the cached
     * copy but also refreshes.
     */
    private static final long CACHE_MIN_SOFT_TTL = 5000;
    private static final String JSON_DEFAULT_CONTENT_CHARSET = "UTF-8";
    private static final String SPICA_DEFAULT_CONTENT_CHARSET = "UTF-8";
    private static final String CID_HEADER = "Content-ID";

    public static final String JSON_CONTENT_TYPE = "application/json";

    private SpicaResponseParser() {
    }

    /**
     * Parses response headers to a given cache entry.
     *
     * @param response The networkResponse to parse
     * @return A cache entry
     */
    public static Cache.Entry parseCacheEntry(NetworkResponse response) {

        // Volley returns null when the headers forbid caching, and that null is passed on
        // unchanged.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry != null) {
            long now = System.currentTimeMillis();
            // Raises TTLs to at least five seconds from now, even if the server headers mark the
            // response as expired. For example, at now = 1000 a softTtl of 0 becomes 6000.
            if (entry.softTtl < now + CACHE_MIN_SOFT_TTL) {
                // return cache entry valid longer than CACHE_MIN_SOFT_TTL
                entry.softTtl = now + CACHE_MIN_SOFT_TTL;
            }

            if (entry.ttl < now + CACHE_MIN_TTL) {
                // return cache entry not expired longer than CACHE_MIN_TTL
                entry.ttl = now + CACHE_MIN_TTL;
            }
        }
        return entry;
    }

    /**
     * Parses networkResponse body to string and returns it
     *
     * @param response The networkResponse to parse
     * @return the body of the networkResponse as String
     * @throws UnsupportedEncodingException if the charset of the response is not supported
     */
    public static String parseResponseBody(NetworkResponse response) throws UnsupportedEncodingException {
        // Throws UnsupportedEncodingException if the header names a charset the platform does not
        // know.
        String parsed = new String(response.data, parseCharset(response.headers));
        return parsed;
    }

    /**
     * Extracts charset information from headers of networkResponse
     *
     * @param headers Response headers
     * @return the charset of the response, using UTF-8 as default
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Starts at 1 to skip the media type. For "text/html; charset=ISO-8859-1" this returns
            // ISO-8859-1 as written, with a case-sensitive key match.
            for (int i = 1; i < params.length; i++) {
                // Parameters with no '=' or with more than one '=' are ignored.
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }

            // JSON content without an explicit charset defaults to UTF-8
            if (contentType.startsWith(JSON_CONTENT_TYPE)) {
                return JSON_DEFAULT_CONTENT_CHARSET;
            }
        }
        // Fallback to UTF-8 if no charset is set
        return SPICA_DEFAULT_CONTENT_CHARSET;
    }



    /**
     * This method adjusts the messageText attribute and inline properties of a retrieved message object.
     *
     * @param message The given Message object being returned from an api response
     * @return the resulted Message object
     */
    public static Message normalizeMessage(Message message) {
        // Guarantees non-null text and attachments so callers can skip null checks. The message is
        // changed in place and returned.
        if (message.getText() == null) {
            message.setText(new MessageText(MessageTextFormat.PLAIN, ""));
        }

        if(message.getAttachments() == null) {
            message.setAttachments(Collections.<AttachmentMetaData>emptyList());
        } else {
            setAttachmentVirtualProperties(message);
        }
        return message;
    }

    /**
     * This helper method is used to set the virtual inline properties of an attachment. These properties are obtained from
     * the given headerFields of the attachment having name "Content-ID" or "Content-Disposition". After a match is found,
     * the inline flag and the content id string are set using specific getter and setter methods of the attachment.
     *
     * @param message The message which contains attachments
     */
    private static void setAttachmentVirtualProperties(Message message) {

        // Attachments without header fields keep their current contentId and inline flag.
        for (AttachmentMetaData attachment : message.getAttachments()) {
            if (attachment.getHeaderFields() != null) {
                String contentId = attachment.getHeaderFields().getValue(CID_HEADER);
                if (contentId != null) {
                    // Strips every angle bracket, so "<img1@x>" becomes "img1@x".
                    attachment.setContentId(contentId.replace("<", "").replace(">", ""));
                }

                String contentDisposition = attachment.getHeaderFields().getValue("Content-Disposition");
                // Case-insensitive prefix check, and Locale.US keeps lowercasing independent of
                // the device locale. Any other or missing disposition resets inline to false.
                if (contentDisposition != null && contentDisposition.toLowerCase(Locale.US).startsWith("inline")) {
                    attachment.setInline(true);
                } else {
                    attachment.setInline(false);
                }
            }
        }

    }

}
