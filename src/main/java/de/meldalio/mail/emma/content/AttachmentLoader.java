package de.meldalio.mail.emma.content;

import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;

import shared.mail.core.model.attachment.Attachment;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Loads {@link Attachment}'s for an account.
 */
public interface AttachmentLoader {

	/**
	 * Asynchronously loads the given {@link Attachment} for the given account.
	 *
	 * @param accountInFocus
	 *            The {@link mail.telekom.de.model.authentication.EmmaAccount} for which the {@link Attachment} will be loaded.
	 * @param attachment
	 *            The {@link Attachment} to load.
	 * @param process
	 *            An {@link AttachmentLoadProcess} instance that will be informed during each step of the read process.
	 */
	void loadAsync(EmmaAccount accountInFocus, Attachment attachment, AttachmentLoadProcess process);

	/**
	 * Loads the given {@link Attachment} synchronously for the given account.
	 *
	 * @param accountInFocus
	 *            The {@link mail.telekom.de.model.authentication.EmmaAccount} for which the {@link Attachment} will be loaded.
	 * @param attachment
	 *            The {@link Attachment} to load.
	 * @param process
	 *            An {@link AttachmentLoadProcess} instance that will be informed during each step of the read process.
	 * @throws de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException
	 *             if the {@link Attachment} could not be loaded.
	 */
	void loadSync(EmmaAccount accountInFocus, Attachment attachment, AttachmentLoadProcess process) throws AttachmentLoadException;

}
