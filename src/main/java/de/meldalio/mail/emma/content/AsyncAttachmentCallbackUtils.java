package de.meldalio.mail.emma.content;

import android.os.Handler;
import android.os.Looper;

import shared.mail.core.model.attachment.Attachment;

/**
 * Utility class for asynchronously calling {@link AttachmentCallback}'s on the main thread.
 */
public final class AsyncAttachmentCallbackUtils {

	/**
	 * Milliseconds for the handler to wait before executing a runnable.
	 */
	public static final int HANDLER_DELAY_MILLIS = 100;

	/**
	 * The handler is bound to the main looper, so every callback runs on the main thread whatever
	 * thread posts it.
	 */
	public static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Calls {@link AttachmentCallback#onAttachmentLoadComplete(Attachment)} asynchronously.
	 *
	 * @param callback   The callback to be called back by this method.
	 * @param attachment The attachment parameter to pass into the call.
	 */
	public static void callCompletedAsync(final AttachmentCallback callback, final Attachment attachment) {
		// A null callback is silently ignored here.
		if (callback != null) {
			// The callback runs no earlier than 100 ms later, always after this method returns.
			// Posts with the same delay run in posting order, so started, completed and failed
			// keep the order in which they were posted.
			handler.postDelayed(() -> callback.onAttachmentLoadComplete(attachment), HANDLER_DELAY_MILLIS);
		}
	}

	/**
	 * Calls {@link AttachmentCallback#onAttachmentLoadFailed(Attachment, Exception)} asynchronously.
	 *
	 * @param callback   The callback to be called back by this method.
	 * @param attachment The attachment parameter to pass into the call.
	 * @param exception  The exception parameter to pass into the call.
	 */
	public static void callFailedAsync(final AttachmentCallback callback, final Attachment attachment, final Exception exception) {
		// The attachment and the exception are captured now, and handed over when the post runs.
		handler.postDelayed(() -> callback.onAttachmentLoadFailed(attachment, exception), HANDLER_DELAY_MILLIS);
	}

	/**
	 * Calls {@link AttachmentDownloadCallback#onAttachmentDownloadFailed(Attachment, Exception)} asynchronously.
	 *
	 * @param callback   The callback to be called back by this method.
	 * @param attachment The attachment parameter to pass into the call.
	 * @param exception  The exception parameter to pass into the call.
	 */
	public static void callFailedDownload(final AttachmentDownloadCallback callback, final Attachment attachment, final Exception exception) {
		handler.postDelayed(() -> callback.onAttachmentDownloadFailed(attachment, exception), HANDLER_DELAY_MILLIS);
	}

	/**
	 * Calls {@link AttachmentCallback#onAttachmentLoadStarted(Attachment)} asynchronously.
	 *
	 * @param callback   The callback to be called back by this method.
	 * @param attachment The attachment parameter to pass into the call.
	 */
	public static void callStartedAsync(final AttachmentCallback callback, final Attachment attachment) {
		handler.postDelayed(() -> callback.onAttachmentLoadStarted(attachment), HANDLER_DELAY_MILLIS);
	}

}
