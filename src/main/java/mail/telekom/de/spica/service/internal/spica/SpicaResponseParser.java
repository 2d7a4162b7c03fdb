/*
 * Helpers for raw Volley responses and decoded messages. Cache headers are read with a minimum
 * lifetime, and the response body is decoded with the charset named in Content-Type. Messages
 * receive non-null bodies and attachment lists, and each attachment gets a content id and an
 * inline flag taken from its own headers. The error parser also uses the body decoder before it
 * reads JSON error objects.
 */
package mail.telekom.de.spica.service.internal.spica;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.Message;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class for internal use in spica
 * For parsing responses from REST service.
 * 
 */
public final class SpicaResponseParser {

    public static final String TAG = "SpicaResponseParser";

    // Header carrying the content id; its value may be surrounded by angle
    // brackets, which are stripped.
    public static final String CID_HEADER = "Content-ID";

    /**
     * Minimum cache soft ttl and cache ttl in milliseconds
     */
    public static final long CACHE_MIN_SOFT_TTL = 5000;
    public static final long CACHE_MIN_TTL = 5000;
    /**
     * Default charset for spica REST service responses
     */
    public static final String SPICA_DEFAULT_CONTENT_CHARSET = "UTF-8";

    /**
     * Default charset for JSON responses
     */
    public static final String JSON_DEFAULT_CONTENT_CHARSET = "UTF-8";

    /**
     * Application JSON is used for spica REST service support
     */
    public static final String JSON_CONTENT_TYPE = "application/json";

    /**
     * Parsing the spica cache headers
     */
    public static Cache.Entry parseCacheEntry(final NetworkResponse networkResponse) {
        final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        // When the header parser yields no entry, null is returned unchanged and nothing is
        // cached.
        if (cacheEntry != null) {
            final long now = System.currentTimeMillis();

            // Sets a floor on freshness: if the headers give a TTL of 0, softTtl becomes now plus
            // 5000, so the cached copy is used without a refresh for five seconds.
            final long softCacheTtl = now + SpicaResponseParser.CACHE_MIN_SOFT_TTL;
            if (cacheEntry.softTtl < softCacheTtl) {
                cacheEntry.softTtl = softCacheTtl;
            }

            // The hard TTL gets the same floor, so the entry cannot expire sooner than five
            // seconds after parsing.
            final long cacheTtl = now + SpicaResponseParser.CACHE_MIN_TTL;
            if (cacheEntry.ttl < cacheTtl) {
                cacheEntry.ttl = cacheTtl;
            }
        }

        return cacheEntry;
    }
    
    public static String parseCharset(Map<String, String> headers) {
	    // The key must match "Content-Type" exactly, and headers must be non-null.
	    String contentTypeValue = headers.get("Content-Type");
	    String charset = null;
	    if (contentTypeValue != null) {
	        String[] values = contentTypeValue.split(";");
	        // Index 0 is the media type, so the search starts at 1. For example,
	        // "application/json; charset=ISO-8859-1" splits into a second part that trims to
	        // "charset=ISO-8859-1", and this returns "ISO-8859-1".
	        for (int i = 1; i < values.length; i++) {
	            String[] parts = values[i].trim().split("=");
	            // The parameter name is matched with exact case, so "Charset=..." is skipped and
	            // the default applies.
	            if (parts.length == 2 && parts[0].equals("charset")) {
	    			return parts[1];
	            }
	        }
	        if (contentTypeValue.startsWith(JSON_CONTENT_TYPE)) {
	            charset = JSON_DEFAULT_CONTENT_CHARSET;
	        }
	    }
	    // Both defaults are UTF-8, so whenever no charset parameter is present the result is
	    // UTF-8, whatever the media type.
	    charset = charset == null ? SPICA_DEFAULT_CONTENT_CHARSET : charset;
		return charset;
    }

	public static String parseResponseBody(final NetworkResponse networkResponse)
	        throws UnsupportedEncodingException {

        String rawResponseBody = new String(networkResponse.data, parseCharset(networkResponse.headers));
		// A charset name Java does not support throws UnsupportedEncodingException to the caller;
		// the error parser turns that into a ParseError.
		String charset = SpicaResponseParser.parseCharset(networkResponse.headers);
		String responseBody = new String(networkResponse.data, charset);
		return responseBody;
	}
	


    /**
     * Changes the message in place so callers can read its body and attachments without null
     * checks; msg itself must be non-null.
     */
    public static Message normalizeMessage(Message msg) {
        if (msg.getBody() == null) {
            msg.setBody(new MessageText(MessageTextFormat.PLAIN, ""));
        }
        if (msg.getAttachments() == null) {
            // Collections.emptyList() is immutable, so callers cannot add to the list set here.
            msg.setAttachments(Collections.<AttachmentMetaData>emptyList());
        } else {
            // Only reached with a non-null list, which setAttachmentVirtualProperties needs for
            // its loop.
            setAttachmentVirtualProperties(msg);
        }

        return msg;
    }

	public static void setAttachmentVirtualProperties(Message msgResponse) {
		for (final AttachmentMetaData attachMeta : msgResponse.getAttachments()) {
			// Attachments without header fields are left exactly as they came.
			if (attachMeta.getHeaderFields() != null) {
				final String cidHeaderValue = attachMeta.getHeaderFields().getValue(CID_HEADER);

				if (cidHeaderValue != null) {
					// Every angle bracket is removed, not just the outer pair; "<abc@host>"
					// becomes "abc@host".
					attachMeta.setContentId(cidHeaderValue.replace("<", "").replace(">", ""));
				}

				// set Inline text
				String disposition = attachMeta.getHeaderFields().getValue("Content-Disposition");
				// The check ignores case and looks only at the start, so "INLINE; filename=a.png"
				// counts as inline, while "attachment" or a missing header does not.
				if (disposition == null || !disposition.toLowerCase(Locale.US).startsWith("inline")) {
					attachMeta.setInline(false);
				} else {
					attachMeta.setInline(true);
				}
			}
		}
	}
}
