package de.meldalio.mail.model.messaging;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.File;

/**
 * This class represents an {@link AbsAttachment} that contains a {@link #file} in order
 * to point to an attachment's location on storage.
 */
public class AttachmentFile extends AbsAttachment {

	/**
	 * The file of the attachment.
	 */
	private File file;

	/**
	 * The account hash to identify the account.
	 */
	private String accountHash;

	/**
	 * The path of the folder where the {@link #messageId} lives.
	 */
	private String folderPath;

	/**
	 * The message identifier to point to {@link Message}.
	 */
	private String messageId;

	/**
	 * The index of the {@link AttachmentFile} in the linked {@link Message}.
	 */
	private  int attachmentIndex;

	private String fileName;

	private boolean isDownloading = false;

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean downloading) {
		isDownloading = downloading;
	}

	/**
	 * Reports true only when the file reference is set and points to an existing regular file, so
	 * a directory gives false. Any exception from the file checks is logged and reported as not
	 * downloaded.
	 */
	public boolean isDownloaded() {
		boolean isDownloaded = false;
		try {
			if (null != file && file.isFile() && file.exists()) {
				isDownloaded = true;
			}
		} catch (Exception ex) {
			ApteligentManager.logHandledException(ex);
			LogWrapper.w(AttachmentFile.class.getSimpleName(), file.toString(), ex);
		}
		return isDownloaded;
	}

	/**
	 * Checks only that a File object has been assigned, not that anything exists on disk. Use
	 * isDownloaded for that.
	 */
	public boolean wasAttachmentFileCreated() {
		return null != file;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getAccountHash() {
		return accountHash;
	}

	public void setAccountHash(String accountHash) {
		this.accountHash = accountHash;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getAttachmentIndex() {
		return attachmentIndex;
	}

	public void setAttachmentIndex(int attachmentIndex) {
		this.attachmentIndex = attachmentIndex;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("{");
		builder.append(folderPath).append(", ");
		builder.append(messageId).append(", ");
		builder.append(attachmentIndex).append(", ");
		// A missing file prints as an empty last entry, for example "{INBOX, 42, 0, }".
		builder.append((file == null) ? "" : file.getAbsolutePath());
		builder.append("}");

		return builder.toString();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
