package de.meldalio.mail.database;

import android.net.Uri;

/**
 * The uris that the message lists, the message body and the compose views use beside
 * {@link Contract}: the ads merged into a folder's messages, and the base uri of the web views.
 */
public final class AdsContentUris {

    private static final Uri AUTHORITY_URI = Uri.parse("content://" + Contract.AUTHORITY);

    /**
     * The ads and inbox messages of a folder, selected by folder id and the account's md5 hash.
     */
    public static final Uri ADS_URI = Contract.ADS_AND_INBOX_CONTENT_URI;

    /**
     * The same rows as {@link #ADS_URI}, as the folder lists load them.
     */
    public static final Uri ADS_FOLDER_URI = Contract.ADS_AND_INBOX_CONTENT_URI;

    private AdsContentUris() {
    }

    /**
     * The uri that a message body loads again by itself when its content failed.
     */
    public enum Retry {
        AUTO_RETRY;

        @Override
        public String toString() {
            return Uri.withAppendedPath(AUTHORITY_URI, name().toLowerCase()).toString();
        }
    }

    /**
     * The base uris of the web views that show message bodies.
     */
    public enum UriField {
        PIC_SCRIPT(AUTHORITY_URI);

        public final Uri uri;

        UriField(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * The base uri of the web views of the compose screen.
     */
    public static final class AdditionalEmail {

        public static final Uri uri = AUTHORITY_URI;

        private AdditionalEmail() {
        }
    }
}
