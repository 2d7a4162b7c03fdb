package com.zenleren.sdk.tracking.d360.inbox;

import android.webkit.MimeTypeMap;

import java.net.URL;

/**
 * Helpers for inbox attachments.
 */
public class InboxUtil {

    /** The mime type that the url's file extension names, or null when it names none. */
    public static String getMimeTypeFromURL(URL url) {
        if (url == null) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url.toString());
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
