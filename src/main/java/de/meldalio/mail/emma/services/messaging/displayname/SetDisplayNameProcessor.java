package de.meldalio.mail.emma.services.messaging.displayname;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Sets the display name of a TelekomAccount (display_name) as its sender name preference on Spica
 * and posts "event_action_send_display_name"; the account settings keep the new name on success
 * and go back to the old one on failure.
 */
public class SetDisplayNameProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SetDisplayNameProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_send_display_name";

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SetDisplayNameProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        try {
            spicaModuleAPI.setDisplayName(EmmaAccountWrapper.get(emmaAccount), intent.getStringExtra("display_name"));
            eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not set the display name", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
        }
    }
}
