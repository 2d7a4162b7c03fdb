/*
 * Sends the queued outbox messages of one account one row at a time, oldest date_sent first; with
 * the draft flag set it sends the draft rows instead. run takes a lock keyed by account and draft
 * flag and calls processOutbox, which loads the next row still under MAX_RETRY_COUNT tries into
 * lastQueriedMessageId and message and hands it to the subclass's tryToSendMail. The subclass
 * reports back through handleSuccessResponse or handleErrorResponse, and both end by calling
 * processOutbox again, so the queue drains recursively while the lock is held. Results reach
 * listeners as EVENT_ACTION events carrying the account hash.
 */
package de.meldalio.mail.emma.services.messaging.sendoutboxmessages;

import de.meldalio.mail.database.Contract;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.content.AttachmentUploadStore;
import de.meldalio.mail.emma.receivers.ConnectivityChangedReceiver;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.messaging.ProcessorLock;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.ThirdPartyTransportException;
import de.meldalio.mail.thirdparty.impl.NotSavedToSentFolderException;
import de.meldalio.mail.util.DatabaseOperationUtils;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.DispositionMessage;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.service.api.ApiError;

/**
 * Base processor for sending the outbox messages of an account; subclasses do the actual sending.
 */
public abstract class OutboxMessagesProcessor extends BaseProcessor implements Injectable {
	public static final String IS_DRAFT = "IS_DRAFT";
	public static final String IS_DISPOSITION_AVAILABLE = "IS_DISPOSITION_AVAILABLE";
	public static final String EVENT_ACTION = "event_action_outbox_messages";
	public static final String TAG = OutboxMessagesProcessor.class.getSimpleName();
	public static final String KEY_SENDING_FINISHED = "key_sending_finished";

	public static final String KEY_SENDING_ERROR = "key_sending_error";

	public static final String KEY_SENDING_ERROR_TEXT = "key_sending_error_text";

	public static final String KEY_SENDING_NOTIFICATION_SHOWN = "key_sending_notification_shown";

	public static final String KEY_IS_STARTED_FROM_BACKGROUND = "key_is_started_from_background";
	
	public static final String KEY_ACCOUNT_MD5_HASH = "key_outbox_sender_account";
	
	
	
	/**
	 * Key for indicating if the message which was sent is a draft message
	 */
	public static final String KEY_IS_DRAFT_MESSAGE = "KEY_IS_DRAFT_MESSAGE";

	/**
	 * processOutbox no longer picks rows whose sending_tries_counter has reached this value. A
	 * permanent failure adds the whole amount at once; a temporary one adds 1.
	 */
	public static final int MAX_RETRY_COUNT = 3;

	public static final String STATUS_SENDING = "status_sending";

	/**
	 * Row last loaded by processOutbox. After sending it is used to delete the related draft and
	 * to mark the original message as answered or forwarded.
	 */
	public DispositionMessage message;

	@Inject
	public EmailMessagingService emailMessagingService;
	/**
	 * Id of the outbox row being sent. processOutbox sets it, updateStatus and deleteOutboxMessage
	 * read it, and it is reset to -1 after a success.
	 */
	public long lastQueriedMessageId;
	public final boolean isDraft;
	/**
	 * When set together with isDraft, the Spica subclass saves a disposition for the sent draft.
	 */
	public final boolean isDipsoitionAvailable;
	public final boolean isStartedFromBackground;
	
	/**
	 * Static, so every processor instance in the process shares this lock. Keys are compared
	 * through AccountHashAndDraftFlag.equals.
	 */
	public static final ProcessorLock<AccountHashAndDraftFlag> LOCK = new ProcessorLock<>();

	public OutboxMessagesProcessor(final Context context, final Intent intent) {
		super(context, intent);
		isDraft = intent.getBooleanExtra(IS_DRAFT, false);
		isDipsoitionAvailable = intent.getBooleanExtra(IS_DISPOSITION_AVAILABLE, false);
		isStartedFromBackground = intent.getBooleanExtra(KEY_IS_STARTED_FROM_BACKGROUND, false);
	}

	/**
	 * Only messages that carry a non-empty draft message id get the subclass's deleteDraft call.
	 */
	private void deleteMessageIfDraft(final DispositionMessage message) {
        if(!TextUtils.isEmpty(message.getDraftMessageId())) {
        	deleteDraft(message);
        }
	}
	
	/**
	 * Deletes the last queried message from the outbox together with its temporary attachment files.
	 */
	private void deleteOutboxMessage() {
		// The single id becomes a one-placeholder IN list, giving the selection "_id IN (?)".
		final String[] selectionArgs = new String[] { Long.toString(lastQueriedMessageId) };
		final String[] placeHolders = new String[selectionArgs.length];
		Arrays.fill(placeHolders, "?");
		String placeHolderCSV = TextUtils.join(",", placeHolders);
		final Gson gson = new Gson();
		
		Log.e("monkeytest", "deleteOutboxMessage " + selectionArgs.toString());
		Cursor cursor = context.getContentResolver().query(Contract.Messages.Outbox.CONTENT_URI, new String[]{"compose_attachemts_json"},
				"_id IN (" + placeHolderCSV + ")", selectionArgs, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				final String toBeParsedJson = cursor.getString(cursor.getColumnIndex("compose_attachemts_json"));
				// A null or empty JSON column makes Gson return null, which the check below skips.
				// Each listed attachment path is passed to AttachmentUploadStore for removal.
				final List<ComposeAttachmentItem> attachmentItemList = gson.fromJson(toBeParsedJson, new TypeToken<List<ComposeAttachmentItem>>(){}.getType());
				if(attachmentItemList != null) {
					for (final ComposeAttachmentItem attachmentItem: attachmentItemList) {
						AttachmentUploadStore.deleteIfTempFileFile(attachmentItem.getFilePath());
					}
				}
			}
		}
		if(cursor != null) {
			cursor.close();
		}

		
		// The attachment paths are read from this row above, so the files are handled before the
		// row itself is deleted.
		Uri deleteUri = ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, lastQueriedMessageId);
		
		int deleted = contentResolver.delete(deleteUri, null, null);
		Logger.debugFormat(TAG, "successfully send message and deleted %d entries #%d",
				new Object[] { deleted, lastQueriedMessageId });
		DatabaseOperationUtils.updateOutboxFolderCounter(context, emmaAccount);
	}

	/**
	 * Adds MAX_RETRY_COUNT tries, so the row reaches the limit at once. It is deleted only when
	 * the cause is a storing-message error.
	 */
	private void failMessageSendPermanently(final String errorMsg, final Bundle resultBundle, Exception cause) {
		finalizeSendFailure(errorMsg, MAX_RETRY_COUNT, SpicaErrorInterpreter.isStoringMessageError(cause),
				resultBundle);
	}

	/**
	 * Adds one try. The row stays eligible for later processOutbox calls until its counter reaches
	 * MAX_RETRY_COUNT.
	 */
	private void failMessageSendTemporarily(final String errorMsg, final Bundle resultBundle) {
		finalizeSendFailure(errorMsg, 1, false, resultBundle);
	}

	private void finalizeSendFailure(final String errorMsg, final int triesCount,
			final boolean deleteMessage, final Bundle resultBundle) {
		// Example: at counter 2 a temporary failure adds 1, senderTries becomes 3 and the final
		// handling below runs. At counter 0 the counter becomes 1 and nothing more happens here.
		final int senderTries = updateStatus(errorMsg, triesCount, emmaAccount);
		if (senderTries >= MAX_RETRY_COUNT) {
			// True only when notifications are enabled for the account and the run is not for
			// drafts.
			final boolean isApplicationInBackground =
					emmaAccount.isNotificationsEnabled(this.context) && !isDraft;
			if (isApplicationInBackground) {
				EmmaNotificationManager.showErrorNotification(this.context, emmaAccount, context
						.getResources().getString(R.string.notification_title_error), context
						.getResources().getString(R.string.notification_msg_error));
			}
			if (deleteMessage) {
				deleteOutboxMessage();
			}
			// Below the limit no event is posted here; the row stays eligible for the
			// processOutbox call that handleErrorResponse makes next.
			eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, resultBundle));
		}
	}

	/**
	 * Sets the answered / forwarded flag on the original message in the inbox.
	 */
	private void markMessageAsReplied(final DispositionMessage message) {
		if (message == null) {
			return;
		}
		if (!message.isReply() && !message.isForward()) {
			return;
		}

		final StringBuilder stringBuilder = new StringBuilder();
		final List<String> whereArgsList = new ArrayList<String>();

		stringBuilder.append("msg_id").append(" IN (");
		stringBuilder.append("?,");
		whereArgsList.add(message.getOriginalMessageId());
		// Worked: after "msg_id IN (?," the trailing comma is replaced, giving "msg_id IN (?)".
		// The folder path and account conditions are appended next.
		stringBuilder.setCharAt(stringBuilder.length() - 1, ')');

		stringBuilder.append(" AND ").append("folder_path_string_hack")
				.append(" =?");
		whereArgsList.add(message.getOriginalFolderPath());

		stringBuilder.append(" AND ").append("account").append(" =?");
		whereArgsList.add(emmaAccount.getMd5Hash());

		final ContentValues values = new ContentValues();
		// A message that is both reply and forward gets both columns set to "1".
		if (message.isReply()) {
			values.put("answered", "1");
		}

		if (message.isForward()) {
			values.put("forwarded", "1");
		}

		DatabaseOperationUtils.update(contentResolver, Contract.Messages.Inbox.CONTENT_URI, values,
				stringBuilder.toString(),
				whereArgsList.toArray(new String[whereArgsList.size()]), eventBus, subscriberId);
	}

	/**
	 * Returns null for a null account. Otherwise it returns the Spica subclass for the account
	 * type tested below and the third-party subclass for any other account.
	 */
	public static Runnable newInstance(Context context, EmmaAccount emmaAccount, Intent intent) {
		if(emmaAccount == null) {
			return null;
		}
		
		return (emmaAccount instanceof TelekomAccount) ? new SpicaOutboxMessagesProcessor(context, intent) :
					new ThirdPartyOutboxMessagesProcessor(context, intent);
	}

	private void processOutbox() {
		Cursor cursor = null;
		try {
			// Selects at most one row: this account's oldest by date_sent, with the matching draft
			// flag and fewer than MAX_RETRY_COUNT tries.
			cursor = contentResolver
					.query(Contract.Messages.Outbox.CONTENT_URI,
							null,
							"sending_tries_counter<? AND is_draft=? AND account=?",
							new String[] { Integer.toString(MAX_RETRY_COUNT), isDraft ? "1" : "0",
									emmaAccount.getMd5Hash() }, "date_sent ASC LIMIT 1");
			final Bundle result = new Bundle();
			result.putString(KEY_ACCOUNT_MD5_HASH, emmaAccount.getMd5Hash());
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					lastQueriedMessageId =
							cursor.getLong(cursor.getColumnIndex("_id"));
					message = new DispositionMessage(cursor);
					Logger.debugFormat(TAG, "trying to send message with id #%d",
							new Object[] { lastQueriedMessageId });
					// A false result enables the connectivity receiver and posts a plain event;
					// this includes a false that follows an error the subclass already handled. A
					// true result posts nothing here because the success path already posted.
					boolean sent = tryToSendMail(message);
					if (!sent) {
						ConnectivityChangedReceiver.enable(context);
						eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, result));
					}
				} else {
					// No sendable row is left, and this event ends the recursive drain.
					eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, result));
				}
			} else {
				eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, result));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public abstract boolean tryToSendMail(DispositionMessage message);
	
	/**
	 * Builds the error bundle, picks permanent or temporary failure by exception type, then calls
	 * processOutbox again. That call may pick the same row if its counter is still below the
	 * limit.
	 */
	public void handleErrorResponse(Exception volleyError) {
		Logger.debug(TAG, "got back error response!");
		final String errorMsg = SpicaErrorInterpreter.getSendingErrorMessage(context, volleyError);
		final boolean isApplicationInBackground = emmaAccount
				.isNotificationsEnabled(context);
		final Bundle result = new Bundle();
		result.putBoolean(KEY_SENDING_FINISHED, false);
		result.putBoolean(KEY_SENDING_ERROR, true);
		result.putString(KEY_SENDING_ERROR_TEXT, errorMsg);
		// This flag reflects only the account's notification setting, not whether
		// finalizeSendFailure actually showed a notification.
		result.putBoolean(KEY_SENDING_NOTIFICATION_SHOWN,
				isApplicationInBackground);
		result.putBoolean(KEY_IS_DRAFT_MESSAGE, isDraft);
		result.putString(KEY_ACCOUNT_MD5_HASH, emmaAccount.getMd5Hash());
		// Permanent failures are ApiError storing or sent-number-exceeded errors, non-temporary
		// transport errors and NotSavedToSentFolderException. Any other exception, such as a plain
		// VolleyError, counts as temporary.
		if (volleyError instanceof ApiError) {
			final ApiError errorResponse = (ApiError)volleyError;
			if (SpicaErrorInterpreter.isStoringMessageError(errorResponse)
					|| SpicaErrorInterpreter.isSentNumberExceededError(errorResponse)) {
				failMessageSendPermanently(errorMsg, result, errorResponse);
			} else {
				failMessageSendTemporarily(errorMsg, result);
			}
		} else if (volleyError instanceof ThirdPartyTransportException) {
			ThirdPartyTransportException transportException = (ThirdPartyTransportException) volleyError;
			if (transportException.isTemporary()) {
				failMessageSendTemporarily(errorMsg, result);
			} else {
				failMessageSendPermanently(errorMsg, result, transportException);
			}
		} else if(volleyError instanceof NotSavedToSentFolderException) {
            failMessageSendPermanently(errorMsg, result, volleyError);
		} else {
			failMessageSendTemporarily(errorMsg, result);
		}
		processOutbox();
	}
	
	public void handleSuccessResponse() {
		// Order: the outbox row and its temp files go first, then the draft, then the original
		// message's answered/forwarded flags and the success event. lastQueriedMessageId is reset
		// before the next row is fetched.
		deleteOutboxMessage();
		deleteMessageIfDraft(message);
		final Bundle result = new Bundle();
		result.putBoolean(KEY_SENDING_FINISHED, true);
		result.putBoolean(KEY_SENDING_NOTIFICATION_SHOWN, false);
		result.putBoolean(KEY_IS_DRAFT_MESSAGE, isDraft);
		result.putString(KEY_ACCOUNT_MD5_HASH, emmaAccount.getMd5Hash());
		markMessageAsReplied(message);
		eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, result));
		lastQueriedMessageId = -1;
		processOutbox();
	}

	@Override
	public void run() {
		// Offline runs return before locking and without posting the finish event.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Logger.debug(TAG, "no internet connection");
			return;
		}
		
		final String accountMd5Hash = emmaAccount.getMd5Hash();
		final AccountHashAndDraftFlag key = new AccountHashAndDraftFlag(accountMd5Hash, isDraft);
		// Skip processing if another processor is already sending the outbox messages of this
		// account and the same outbox type (drafts or outbox).
		if(LOCK.tryLock(key)) {
			try {
				processOutbox();
			} finally {
				LOCK.unLock(key);
			}
		}
		
		/**
		 * Post an event with the account MD5 for which the run of the processor is finished.
		 */
		final Bundle result = new Bundle();
		// Posted whether or not the lock was acquired, so listeners hear that the run ended even
		// when another processor held the key.
		result.putString(KEY_ACCOUNT_MD5_HASH, accountMd5Hash);
		eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, result));
	}

	/**
	 * Reads the row's current counter (0 if the row is missing), adds incrementCount, writes it
	 * back with errorMsg and the account hash, and returns the new total. Example: counter 1 with
	 * increment 1 gives 2. Increment 0 only records the text, as the Spica subclass does with
	 * STATUS_SENDING.
	 */
	public int updateStatus(final String errorMsg, final int incrementCount,
			final EmmaAccount emmaAccount) {
		int senderTries;

		Uri msgUri = ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, lastQueriedMessageId);

		Cursor tmpCursor = contentResolver.query(msgUri, null, null, null, null);
		if (tmpCursor != null && tmpCursor.moveToFirst()) {
			senderTries = tmpCursor.getInt(tmpCursor
					.getColumnIndex("sending_tries_counter"));
		} else {
			senderTries = 0;
		}
		if (tmpCursor != null) {
			tmpCursor.close();
		}

		senderTries += incrementCount;
		ContentValues cv = new ContentValues();
		cv.put("error_sending_from_spica", errorMsg);
		cv.put("sending_tries_counter", senderTries);
		cv.put("account", emmaAccount.getMd5Hash());
		DatabaseOperationUtils.update(contentResolver, msgUri, cv, null, null, eventBus,
				subscriberId);
		return senderTries;
	}

	public abstract void deleteDraft(final DispositionMessage message);
	
	/**
	 * Lock key. Two keys match when both the account hash and the draft flag are equal, so drafts
	 * and the regular outbox of one account hold separate locks. accountMd5 must not be null,
	 * because equals and hashCode dereference it.
	 */
	public static final class AccountHashAndDraftFlag {
		public final String accountMd5;
		public final boolean draft;
		
		public AccountHashAndDraftFlag(final String accountMd5, final boolean draft) {
			this.accountMd5 = accountMd5;
			this.draft = draft;
		}
		
		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			
			final AccountHashAndDraftFlag that = (AccountHashAndDraftFlag) o;
			
			return draft == that.draft && accountMd5.equals(that.accountMd5);
		}
		
		@Override
		public int hashCode() {
			int result = accountMd5.hashCode();
			// Example: hash h with draft true gives 31*h+1 and with false gives 31*h, so the two
			// flags of one account hash differently.
			result = 31 * result + (draft ? 1 : 0);
			return result;
		}
		
		@Override
		public String toString() {
			return "AccountHashAndDraftFlag{" +
					"accountMd5='" + accountMd5 + '\'' +
					", draft=" + draft +
					'}';
		}
	}
}
