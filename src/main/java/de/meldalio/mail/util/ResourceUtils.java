package de.meldalio.mail.util;

import android.os.Bundle;
import android.os.Parcel;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import de.meldalio.mail.EmmaApplication;

/**
 * Helpers of the older app around resources, attachment sizes and file names.
 */
public final class ResourceUtils {

    /** Base64, as attachments are sent, turns every 3 bytes into 4 characters. */
    private static final double RESIZE_FACTOR = 4.0 / 3.0;

    private ResourceUtils() {
    }

    /** The string resource, read through the application's context. */
    public static String getString(int resId) {
        return EmmaApplication.appContext.getString(resId);
    }

    /** The label with the attachments' total size in megabytes, e.g. "Attachments (3) (2.0 MB)". */
    public static String getAllAttachmentSize(String label, double sizeInMegaBytes) {
        return String.format(Locale.getDefault(), "%s (%.1f MB)", label, sizeInMegaBytes);
    }

    /** The size an attachment takes in the mail once encoded for sending. */
    public static double getAttachmentSizeWithResizeFactor(double sizeInKiloBytes) {
        return sizeInKiloBytes * RESIZE_FACTOR;
    }

    /** The number of bytes the bundle takes when written to a parcel. */
    public static int getBundleSizeInBytes(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A SHA-256 hex hash (64 characters) naming an attachment's external file by its folder,
     * message, attachment and part.
     */
    public static String getExternalFileNameHash(String folderId, String messageContentHashOrId,
                                                 String attachmentIdOrName, int partNumber) {
        String key = folderId + "/" + messageContentHashOrId + "/" + attachmentIdOrName + "/" + partNumber;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hash = new StringBuilder(new BigInteger(1, digest).toString(16));
            while (hash.length() < 64) {
                hash.insert(0, '0');
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
