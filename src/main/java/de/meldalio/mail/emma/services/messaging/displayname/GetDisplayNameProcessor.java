/*
 * Asks Spica once for the account's display name and copies the preference's text value into the
 * account's stored user preferences when both the answer and its preference are present. Then it
 * posts a success event for the subscriber. A SpicaModuleAPIError is logged and posted instead as
 * a failure event that carries the error and the account.
 */
package de.meldalio.mail.emma.services.messaging.displayname;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.DisplayName;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Reads the display name of a TelekomAccount (its sender name preference) from Spica into the
 * account's user preferences and posts "event_action_get_display_name", on which the account
 * settings show it.
 */
public class GetDisplayNameProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = GetDisplayNameProcessor.class.getSimpleName();
    /**
     * Subscribers tell this processor's events apart by this action string.
     */
    public static final String EVENT_ACTION = "event_action_get_display_name";

    /**
     * Filled from the object graph before run is called.
     */
    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public GetDisplayNameProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        try {
            DisplayName displayName = spicaModuleAPI.getDisplayName(EmmaAccountWrapper.get(emmaAccount));
            // A missing answer or preference leaves the stored name unchanged and still counts as
            // success.
            if (displayName != null && displayName.getPreference() != null) {
                emmaAccount.getUserPreferences(context).setUserDisplayName(displayName.getPreference().getTextValue());
            }
            // Posted only after the preference write, so a subscriber that reacts to it finds the
            // stored name already updated.
            eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
        } catch (SpicaModuleAPIError e) {
            Logger.error(TAG, "Could not read the display name", e);
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, e, emmaAccount));
        }
    }
}
