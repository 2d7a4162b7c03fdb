/*
 * Sends one outbox row through the injected SpicaModuleAPI and reports the outcome to
 * OutboxMessagesProcessor's success or error handling. A returned message can lead to saving a
 * draft disposition and registering a recall object. API errors are turned into a VolleyError,
 * parsed into a typed API error when possible, so the base class can sort them into permanent or
 * temporary failures.
 */
package de.meldalio.mail.emma.services.messaging.sendoutboxmessages;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.emma.content.EmailRecallManager;
import de.meldalio.mail.emma.content.MessageDispositionManager;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.model.messaging.DispositionMessage;
import app.mail.core.data.model.RecallObject;
import de.meldalio.mail.model.messaging.Message;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.api.messaging.MessagingApiError;
import mail.telekom.de.spica.service.api.messaging.RecallMessageRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;

public class SpicaOutboxMessagesProcessor extends OutboxMessagesProcessor implements Injectable {
	public static final String TAG = SpicaOutboxMessagesProcessor.class.getSimpleName();
	
	@Inject
	public SpicaModuleAPI spicaModuleAPI;
	
	public SpicaOutboxMessagesProcessor(Context context, Intent intent) {
		super(context, intent);
	}	
	
	@Override
	public boolean tryToSendMail(DispositionMessage message) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return false;
		}
		
		// Marks the row with STATUS_SENDING without counting a try.
		updateStatus(STATUS_SENDING, 0, emmaAccount);
		try {
			Message sendResponse = spicaModuleAPI.tryToSendMail(EmmaAccountWrapper.get(emmaAccount), message, isDraft);
			// A null response skips disposition and recall handling but is still treated as a
			// success below.
			if(sendResponse != null) {
				MessageDispositionManager messageDispositionManager = new MessageDispositionManager(context);
			if(isDraft && isDipsoitionAvailable) {
				// The disposition is keyed by the Message-Id header of the returned message.
				String dispositionUid = sendResponse.getHeader().getMessageId();
				messageDispositionManager.saveDispositionForDraft(emmaAccount, dispositionUid);
			}
			if(sendResponse.getRecallToken() != null){
				final RecallObject recallObject = new RecallObject(sendResponse);
				EmailRecallManager.getInstance().newEmailRecallObject(emmaAccount, recallObject);
				Logger.debug(RecallMessageRequest.class.getSimpleName()
						,"undoToken " +recallObject.getUndoToken());
			}
			
			}
			
			// handleSuccessResponse sends the following rows before it returns, so true comes back
			// only after the whole drain.
			handleSuccessResponse();
			return true;
		} catch (SpicaModuleAPIError e) {
			Logger.error(TAG, "Error while sending message. e", e);
			Logger.error(TAG, "Error while sending message. e.getCause()", e.getCause());
			// Error handling also fetches the next row, and the false return then makes
			// processOutbox enable the connectivity receiver.
			handleErrorResponse(retrieveVolleyErrorFromException(e));
			return false;
		}
	}

	/**
	 * Only a VolleyError cause that has a network response recognised by SpicaErrorParser is
	 * parsed into a typed error. Anything else, including a null exception, is wrapped in a plain
	 * VolleyError, which handleErrorResponse treats as temporary.
	 */
	private VolleyError retrieveVolleyErrorFromException(Exception e) {
		if(e != null && e.getCause() instanceof VolleyError && ((VolleyError) e.getCause()).networkResponse != null) {
			VolleyError volleyError = (VolleyError) e.getCause();
			if(SpicaErrorParser.isApiError(volleyError.networkResponse)) {
				MessagingApiError apiError = new MessagingApiError(volleyError.networkResponse);
				return SpicaErrorParser.parseApiError(apiError, new Gson());
			}
		}
		
		return new VolleyError(e);
	}


	@Override
	public void deleteDraft(final DispositionMessage message) {
		final String messageId = message.getDraftMessageId();
		// Drafts are deleted from this fixed folder path.
		final String draftsFolderPath = "INBOX/Drafts";
		if(!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(draftsFolderPath)) {
			emailMessagingService.deleteMessage(emmaAccount, draftsFolderPath, messageId, subscriberId);
		}
	}
}
