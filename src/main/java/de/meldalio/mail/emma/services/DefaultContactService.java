package de.meldalio.mail.emma.services;

import android.content.Context;
import android.content.Intent;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Asks the BackgroundProcessingService for work on the contacts of an account.
 */
public class DefaultContactService extends BaseService {

    public DefaultContactService(Context context) {
        super(context);
    }

    /**
     * Deletes the contacts that the contact sync put into the device's address book for the
     * account.
     */
    public void deleteAllContacts(EmmaAccount emmaAccount) {
        if (emmaAccount == null) {
            return;
        }
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);
        intent.putExtra(BackgroundProcessingService.KEY_ACTION_ID, BackgroundProcessingService.Action.DELETE_CONTACTS.name());
        intent.putExtra(BaseProcessor.KEY_ACCOUNT_MD5_HASH, emmaAccount.getMd5Hash());
        startService(intent);
    }
}
