package de.meldalio.mail.emma.services.messaging.recallmessage;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.content.EmailRecallManager;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.service.internal.spica.data.RecallMessageResponse;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Recalls a mail that a TelekomAccount just sent (the send's undo token, UNDO_ID) on Spica, which
 * gives it back into the drafts. The answer becomes the recall manager's last recalled object, from
 * which MainActivity opens the draft, and is posted as "event_action_recall_message".
 */
public class RecallMessageProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = RecallMessageProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_recall_message";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public RecallMessageProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        try {
            RecallMessageResponse response = spicaModuleAPI.recallMessage(EmmaAccountWrapper.get(emmaAccount), intent.getStringExtra("UNDO_ID"));
            if (response == null || !Boolean.TRUE.equals(response.getValue())) {
                eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
                return;
            }
            EmailRecallManager.getInstance().setLastRecalledObject(response);
            eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not recall the message", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
        }
    }
}
