/*
 * Helpers for attachment storage: building a slash-joined key such as "INBOX/42/0", and checking
 * that a file's parent directory exists or can be created.
 */
package de.meldalio.mail.emma.content;

import java.io.File;

public final class AttachmentStoreUtils {

    public final static String SLASH = "/";

	public static String getUniqueKey(String folder, String messageId, int resourceIdentifier) {
		return folder + SLASH + messageId + SLASH + resourceIdentifier;
	}
	
	public static boolean parentDirectoryIsWritable(File file) {
		// mkdirs returns false when the directory already exists, so isDirectory covers that case.
		return file.getParentFile() != null && (file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
	}
}
