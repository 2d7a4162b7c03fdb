/*
 * Formats byte sizes and mime type labels for display and moves stream data into a file or a byte
 * array. Display labels come from one lazily built, unmodifiable map that links full mime types or
 * bare prefixes to localized strings, and both getDisplayType variants look up the full type
 * first, then the prefix. Stream helpers release their streams in finally blocks, with
 * closeQuietly logging close failures instead of throwing them.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.text.TextUtils;

import de.meldalio.mail.R;

import mail.telekom.de.util.Logger;
import shared.mail.core.model.attachment.Attachment;
import sdk.mail.core.model.mime.MimePrefix;
import de.meldalio.mail.model.mime.MimeType;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

	public static final String TAG = FileUtils.class.getSimpleName();
	/**
	 * Counts extension characters after the dot, so ".docx" passes while ".backup" is rejected by
	 * getFileExtension.
	 */
	public static final int FILE_EXTENSION_MAX_CHARS = 4;

	public static final int KILO = 1024;
	public static final int MEGA = KILO * KILO;

	/**
	 * Filled on the first getMimeTypeDisplayName call with that call's context; later calls reuse
	 * those strings whatever context they pass.
	 */
	public static Map<String, String> sDisplayNameMap;

    public static void closeQuietly(Closeable closeable) {
	    try {
	        if (null != closeable) {
	            closeable.close();
	        }
	    } catch (IOException e) {
	        Logger.error(TAG, "Error closing stream", e);
	    }
    }

	public static String convertToHumanReadableSize(final Context context, final double size) {

	    double returnSize;
	    // The pattern keeps at most one decimal and drops a trailing zero, so 2.0 prints as "2"
	    // and 1.55 keeps one digit.
	    final DecimalFormat dec = new DecimalFormat("0.#");

	    // Zero gives an empty string rather than a "0 bytes" label.
	    if (size == 0) {
	        return "";
	    }

	    if (size < KILO) {
	        return context.getString(R.string.bytes, dec.format(size));
	    }

	    if (size < MEGA) {
	        // Example: 1536 is below MEGA, so 1536 / 1024 gives "1.5" kilobytes; anything from
	        // MEGA upward is shown in megabytes, however large.
	        returnSize = size / KILO;
	        return context.getString(R.string.kilobytes, dec.format(returnSize));
	    }
	    returnSize = size / MEGA;
	    return context.getString(R.string.megabytes, dec.format(returnSize));
	}

	public static void copyInputStreamToFile(final InputStream in, final File srcFile) throws IOException {
	    FileOutputStream output = null;

	    try {
	        output = new FileOutputStream(srcFile);

	        byte[] buf = new byte[KILO];
	        int bytesRead;
	        // The copy ends when read returns 0 or -1.
	        while ((bytesRead = in.read(buf)) > 0) {
	            output.write(buf, 0, bytesRead);
	        }
	    } catch (IOException e) {
	        Logger.debug(TAG, "error while copying file in copyInputStreamToFile(InputStream in, File file)", e);
            throw e;
	    } finally {
	        // The caller's input stream is closed here too, so it cannot be reused after this
	        // call, even on failure.
	        closeQuietly(in);
	        closeQuietly(output);
	    }
	}

	/**
	 * Reads until end of stream; unlike copyInputStreamToFile, the input stream is left open for
	 * the caller to close.
	 */
	public static byte[] getBytesFromInputStream(InputStream is) throws IOException {
	    byte[] buffer = new byte[1024];
	    ByteArrayOutputStream os = null;
	    try {
	        os = new ByteArrayOutputStream();

	        int len;
	        while ((len = is.read(buffer)) != -1) {
	            os.write(buffer, 0, len);
	        }

	        return os.toByteArray();
	    } finally {
	        if (os != null) {
	            try {
	                os.close();
	            } catch (IOException e) {
	                Logger.debug(TAG, "Exception can be ignored", e);
	            }
	        }
	    }
	}

	/**
	 * The display label of a mime type such as "image/png": that of the whole type, else of its
	 * prefix; an empty string when neither is known, never null.
	 */
	public static String getDisplayType(Context context, String mimeType) {
	    MimeType type = MimeType.parse(mimeType);
	    String attachmentDisplayName = getMimeTypeDisplayName(context, type.toString());
	    if (null == attachmentDisplayName) {
	        attachmentDisplayName = getMimeTypeDisplayName(context, type.getMediaType());
	    }
	    return attachmentDisplayName != null ? attachmentDisplayName : "";
	}

	/**
	 * Label order: full mime type, then its prefix, then a generic label built from the file
	 * extension, else an empty string.
	 */
	public static String getDisplayType(Context context, Attachment attachment) {
	    //returns internal display labels

	    if (null == attachment) {
	        return "";
	    }
	    String attachmentDisplayName = null;

	    MimePrefix mtype = attachment.getMimeType();
	    if (null != mtype) {
	        attachmentDisplayName = getMimeTypeDisplayName(context, mtype.toString());
	        if (null == attachmentDisplayName && !TextUtils.isEmpty(mtype.getPrefix())) {
	            attachmentDisplayName = getMimeTypeDisplayName(context, mtype.getPrefix());
	        }
	    }

	    if ((null == attachmentDisplayName) && !TextUtils.isEmpty(attachment.getFileName())) {
	        final String extension = getFileExtension(attachment.getFileName());
	        if (!TextUtils.isEmpty(extension)) {
	            // substring(1) drops the leading dot, so "notes.md" with no known mime type yields
	            // the unknown label with "MD".
	            attachmentDisplayName = context.getString(R.string.attachment_unknown, extension.substring(1).toUpperCase());
	        }
	    }

	    if (null == attachmentDisplayName) {
	        attachmentDisplayName = "";
	    }

	    return attachmentDisplayName;
	}


	/**
	 * Returns the extension including its dot, from the last dot; "a.tar.gz" gives ".gz".
	 */
	public static String getFileExtension(String fileNameWithExtension) {
	    int lastDot = -1;

	    if (!TextUtils.isEmpty(fileNameWithExtension)) {
	        lastDot = fileNameWithExtension.lastIndexOf('.');
	    }

	    // length minus lastDot counts the dot plus the extension, so at most five; for
	    // "file.backup" 11 - 4 = 7 gives null, as do names that are empty or have no dot.
	    if (lastDot < 0 || (fileNameWithExtension.length() - lastDot > FILE_EXTENSION_MAX_CHARS+1)) {
	        return null;
	    }
	    return fileNameWithExtension.substring(lastDot);
	}

    /**
     * Synchronized so concurrent first calls build the map only once; returns null for any key not
     * in the map, including types that only match by prefix.
     */
    public synchronized static String getMimeTypeDisplayName(Context context, String mimeType) {
        if (null == sDisplayNameMap){
            // Each of these three labels is shared by a legacy Office type and its OpenXML
            // counterpart below.
            final String msword = context.getString(R.string.attachment_application_msword);
            final String powerpoint = context.getString(R.string.attachment_application_vnd_ms_powerpoint);
            final String excel = context.getString(R.string.attachment_application_vnd_ms_excel);
            sDisplayNameMap = Collections.unmodifiableMap(new HashMap<String, String>() {
                    public static final long serialVersionUID = 1L;
                    {
                        put("image", context.getString(R.string.attachment_image));
                        put("audio", context.getString(R.string.attachment_audio));
                        put("video", context.getString(R.string.attachment_video));
                        put("text", context.getString(R.string.attachment_text));
                        put("application/pdf", context.getString(R.string.attachment_application_pdf));
                        put("application/msword", msword);
                        put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", msword);
                        put("application/vnd.ms-powerpoint", powerpoint);
                        put("application/vnd.openxmlformats-officedocument.presentationml.presentation", powerpoint);
                        put("application/vnd.ms-excel", excel);
                        put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", excel);
                    }
                });
        }
        // Keys are exact strings, so callers pass either the full "type/subtype" or a bare prefix
        // such as "image".
        return sDisplayNameMap.get(mimeType);
    }

}
