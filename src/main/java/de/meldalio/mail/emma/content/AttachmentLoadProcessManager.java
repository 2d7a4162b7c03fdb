package de.meldalio.mail.emma.content;

import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;
import de.meldalio.mail.thirdparty.AttachmentDataSource;

import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * During an {@link AttachmentLoadProcess}, a component has to inform the {@link AttachmentLoadProcessManager} about the various steps of
 * the process.
 */
public interface AttachmentLoadProcessManager {

	/**
	 * Informs the caller that an {@link AttachmentLoadProcess} has completed successfully or with an error.
	 *
	 * @param process The process that has been executed.
	 */
	void onAttachmentLoadProcessComplete(AttachmentLoadProcess process);

	/**
	 * Informs the caller that a new {@link AttachmentLoadProcess} has been started.
	 *
	 * @param process The new process that has been started.
	 */
	void onNewAttachmentLoadProcess(AttachmentLoadProcess process);

	/**
	 * Unlike the notification methods, this reports failure by throwing AttachmentLoadException
	 * rather than through callbacks.
	 */
	void copy(List<AttachmentDataSource> attachments, String folderId, String messageId,
			EmmaAccount accountInFocus) throws AttachmentLoadException;

}
