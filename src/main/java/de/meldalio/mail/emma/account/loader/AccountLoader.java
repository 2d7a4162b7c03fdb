package de.meldalio.mail.emma.account.loader;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.account.AccountUpdateListener;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;

import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * Loads a Telekom account's data again: a new ID token is requested and its claims (ads type,
 * premium state, addresses) are stored in the account's preferences. The listener is told only
 * when that succeeded.
 */
public final class AccountLoader {

    private AccountLoader() {
    }

    public static void load(TelekomAccount account, final AccountLoadListener listener) {
        new TelekomOAuthManager(EmmaApplication.appContext).updateIdToken(account, new AccountUpdateListener() {
            @Override
            public void onSuccess(TelekomAccount telekomAccount) {
                listener.onAccountLoaded(telekomAccount);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
