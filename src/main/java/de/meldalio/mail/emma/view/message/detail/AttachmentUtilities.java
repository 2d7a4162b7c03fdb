/*
 * Repairs attachment MIME subtypes using file name suffixes, and derives file extensions.
 * parseAttachmentMetaData walks a message's attachments. For each one whose subtype is
 * "octet-stream" in any case, or empty, and whose lowercased suffix is a key of
 * knownSuffixesAndSubTypes, it replaces the subtype with the mapped value. The attachments are
 * changed in place, and the same message is returned. The shared static map is seeded with pdf
 * only.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.Message;
import lib.core.app.util.ListUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentUtilities {

    private void log(String s) {

    }

    public static final Map<String, String> knownSuffixesAndSubTypes = new HashMap<>();
    static {
        knownSuffixesAndSubTypes.put("pdf", "pdf");
    }

    /**
     * Returns the extension with a leading dot, taking it from the file when one is given and
     * otherwise from the name; with neither it returns "none". For example, a null file with the
     * name "Report.PDF" gives ".pdf".
     */
    public static String getFileExtension(final File attachmentFile, final String attachmentFileName) {

        if (attachmentFile == null && TextUtils.isEmpty(attachmentFileName)) {
            return "none";
        }

        if (attachmentFile != null) {
            return "." + MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(attachmentFile).toString());
        } else if (!TextUtils.isEmpty(attachmentFileName)) {
            return "." + getSuffixFromFilename(attachmentFileName);
        }

        //default return value
        return "none";
    }


    public static boolean isKnownFileSuffix(AttachmentMetaData attachmentMeta) {
        return knownSuffixesAndSubTypes.containsKey(getSuffixFromFilename(attachmentMeta.getFileName()));
    }

    public static boolean hasOctetAsMimeTypeOrIsEmpty(AttachmentMetaData attachmentMeta) {
        return "octet-stream".equalsIgnoreCase(attachmentMeta.getType().getSubType()) || TextUtils.isEmpty(attachmentMeta.getType().getSubType().toLowerCase());
    }

    /**
     * Lowercased text after the last dot, or "" for a null or empty name or one without a dot;
     * "a.tar.GZ" gives "gz" and "file." gives "".
     */
    public static String getSuffixFromFilename(String fileName) {
        String s = "";
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.contains(".")) {
                s = fileName.substring(fileName.lastIndexOf('.')+1);
                if (s != null) {
                    s = s.toLowerCase();
                }
            }
        }
        return s;
}

    public static String translateFromFileSuffix(AttachmentMetaData attachmentMeta) {
        final String suffix = getSuffixFromFilename(attachmentMeta.getFileName());
        // Unknown suffixes map to null, so callers check isKnownFileSuffix first.
        return knownSuffixesAndSubTypes.get(suffix);
    }

    public static Message parseAttachmentMetaData(Message response) {
        final List<AttachmentMetaData> meta = response.getAttachments();
        if (!ListUtils.isEmpty(meta)) {
            for (AttachmentMetaData um : meta) {
                // Both checks must hold, so a specific declared subtype is never overwritten.
                if (hasOctetAsMimeTypeOrIsEmpty(um) && isKnownFileSuffix(um)) {
                    um.getType().setSubType(translateFromFileSuffix(um));
                }

            }
        }

        return response;
    }

}
