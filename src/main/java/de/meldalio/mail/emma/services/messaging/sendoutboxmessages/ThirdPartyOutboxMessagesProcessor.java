/*
 * Overrides two steps of OutboxMessagesProcessor. tryToSendMail wraps the attachments, then saves
 * or sends the message through the account's ThirdPartyStorage and reports through updateStatus,
 * handleSuccessResponse and handleErrorResponse. Its boolean result tells the caller whether the
 * message went out or was saved. deleteDraft removes a message's server draft by its id.
 */
package de.meldalio.mail.emma.services.messaging.sendoutboxmessages;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.thirdparty.AttachmentDataSource;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.ComposeAttachmentDataSource;
import de.meldalio.mail.thirdparty.impl.NotSavedToSentFolderException;
import de.meldalio.mail.util.NetworkUtils;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Sends (or, for a draft, saves) outbox messages of accounts other than TelekomAccount through
 * their ThirdPartyStorage, the compose attachments as mail parts. Success and failure go to the
 * base class handlers, which go on to the next outbox message.
 */
public class ThirdPartyOutboxMessagesProcessor extends OutboxMessagesProcessor implements Injectable {
	public static final String TAG = ThirdPartyOutboxMessagesProcessor.class.getSimpleName();

	/**
	 * Filled from the object graph; it gives the storage for the account's server.
	 */
	@Inject
	public ThirdPartyStorageFactory factory;

	public ThirdPartyOutboxMessagesProcessor(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public boolean tryToSendMail(DispositionMessage message) {
		// Offline it returns false before any status update or handler call, so no error handling
		// runs for this attempt.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return false;
		}

		// The sending status is set before any work, with progress 0.
		updateStatus(STATUS_SENDING, 0, emmaAccount);
		try {
			final ThirdPartyStorage storage = factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount);
			final List<AttachmentDataSource> attachments = new ArrayList<>();
			// A null attachment list is treated as having no attachments.
			if (message.getAttachments() != null) {
				for (ComposeAttachmentItem attachment : message.getAttachments()) {
					// Each compose item is wrapped with the context so the storage can read its
					// data as a mail part.
					attachments.add(new ComposeAttachmentDataSource(attachment, context));
				}
			}
			// The inherited isDraft flag decides between saving a draft and sending.
			if (isDraft) {
				storage.saveDraft(message, attachments);
			} else {
				try {
					storage.sendMessage(message, attachments);
				} catch (NotSavedToSentFolderException e) {
					// The message went out; only its copy in the sent folder is missing.
					Logger.warning(TAG, "Message sent but not saved to the sent folder: " + e.getMessage());
				}
			}
			// Also reached when only the sent-folder copy failed, so that case counts as success.
			handleSuccessResponse();
			return true;
		} catch (ThirdPartyBackendException e) {
			Logger.error(TAG, "Error while sending message. e", e);
			// The exception goes to the base class handler, which the overview says moves on to
			// the next outbox message.
			handleErrorResponse(e);
			return false;
		}
	}

	@Override
	public void deleteDraft(final DispositionMessage message) {
		final String messageId = message.getDraftMessageId();
		// Without a draft id there is nothing on the server to delete.
		if (TextUtils.isEmpty(messageId)) {
			return;
		}
		try {
			factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount).deleteDrafts(Collections.singletonList(messageId));
		} catch (ThirdPartyBackendException e) {
			// A failed delete is only logged; the caller is not told and the sent message's
			// outcome is unchanged.
			Logger.error(TAG, "Error while deleting the draft. e", e);
		}
	}
}
