package de.meldalio.mail.emma.account;

import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * Callback is used for informing about update of the account.
 */
public interface AccountUpdateListener {

    /**
     * Called on successful update of the account.
     */
    void onSuccess(TelekomAccount telekomAccount);

    /**
     * Called on failed update of the account.
     */
    void onFailure();
}
