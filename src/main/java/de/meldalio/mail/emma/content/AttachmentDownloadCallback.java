package de.meldalio.mail.emma.content;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;

import java.util.List;

/**
 * Callback for being called after an {@link Attachment} has been downloaded. Callbacks are typically not being called on the same
 * {@link java.lang.Thread} as the given triggering method.
 */
public interface AttachmentDownloadCallback {

	/**
	 * This receives a whole batch of downloaded attachments in one call.
	 */
	public void attachmentDownloadComplete(List<ComposeAttachmentItem> attachments);

	/**
	 * This is called once per attachment. AttachmentLoadProcess posts it on the main thread after
	 * a successful response.
	 */
	void onAttachmentDownloadComplete(Attachment attachment);

	/**
	 * AttachmentLoadProcess passes the VolleyError as the exception.
	 */
	void onAttachmentDownloadFailed(Attachment attachment, Exception exception);
}
