/*
 * Deletes all contacts of a Telekom account, hides that account's contacts, and then tells
 * subscribers the work is done.
 */
package de.meldalio.mail.emma.services.deletecontacts;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;

public class SpicaDeleteContactsProcessor extends DeleteContactsProcessor implements Injectable {
    public static final String TAG = SpicaDeleteContactsProcessor.class.getSimpleName();

    public SpicaDeleteContactsProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "run()  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        // The cast throws ClassCastException if the inherited emmaAccount is not a TelekomAccount.
        contactManager.deleteAllContacts((TelekomAccount) emmaAccount);
        // The event below goes out only after both calls return without throwing, and it is a
        // plain post rather than a sticky one.
        contactManager.setContactsOfAccountVisible(emmaAccount, false);
        //Notify UI about the processing done
        eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
    }
}
