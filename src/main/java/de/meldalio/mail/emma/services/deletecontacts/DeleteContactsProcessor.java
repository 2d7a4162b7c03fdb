/*
 * Abstract base for processors that delete an account's contacts. It holds the shared
 * ContactManager and picks the concrete subclass from the account type.
 */
package de.meldalio.mail.emma.services.deletecontacts;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.sync.ContactManager;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

public abstract class DeleteContactsProcessor extends BaseProcessor {

    public static final String EVENT_ACTION = "event_action_delete_contacts";

    @Inject
    public ContactManager contactManager;

    public DeleteContactsProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * A null account yields null instead of a Runnable, a TelekomAccount yields a
     * SpicaDeleteContactsProcessor, and any other account type throws. The account only selects
     * the class and is not passed to the new processor.
     */
    public static Runnable newInstance(Context context, final EmmaAccount emmaAccount,
                                       final Intent intent) {
        if (emmaAccount == null) {
            return null;
        }

        if (emmaAccount instanceof TelekomAccount) {
            return new SpicaDeleteContactsProcessor(context, intent);
        } else {
            throw new RuntimeException("Third party Accounts other than TelekomAccount not Implemented yet");
        }
    }
}
