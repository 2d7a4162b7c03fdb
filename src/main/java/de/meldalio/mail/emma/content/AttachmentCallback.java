package de.meldalio.mail.emma.content;

import shared.mail.core.model.attachment.Attachment;

/**
 * Callback for being called after an {@link Attachment} has been loaded. Callbacks are typically not being called on the same
 * {@link java.lang.Thread} as the given triggering method.
 */
public interface AttachmentCallback {

	/**
	 * Notifies a component about the successful load of a {@link Attachment}.
	 *
	 * @param attachment The current attachment.
	 */
	void onAttachmentLoadComplete(Attachment attachment);

	/**
	 * Notifies a component about a failed load of a {@link Attachment}.
	 *
	 * @param attachment The current attachment.
	 * @param exception  The exception that caused the failure.
	 */
	void onAttachmentLoadFailed(Attachment attachment, Exception exception);

	/**
	 * Notifies a component that the loading of a {@link Attachment} has started.
	 *
	 * @param attachment The current attachment.
	 */
	void onAttachmentLoadStarted(Attachment attachment);

}
