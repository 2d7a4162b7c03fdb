package de.meldalio.mail.emma.account.loader;

import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * Told by AccountLoader once a Telekom account's data has been loaded again.
 */
public interface AccountLoadListener {

    void onAccountLoaded(TelekomAccount account);
}
