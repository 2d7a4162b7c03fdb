/*
 * Bundles the account, messaging and preference services needed for login handling in one
 * activity. Its injected fields are filled from that activity's object graph when it is
 * constructed, and it turns a chosen OS account into a known email account.
 */
package de.meldalio.mail.emma.activities;

import android.accounts.Account;
import android.content.Context;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.EmailMessagingService;

import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

public class LoginManager implements Injectable {

    public static final String TAG_SSO_LOGIN = "SSO_LOGIN";

    @Inject
    public TelekomAccountManager telekomAccountManager;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public EmmaPreferences emmaPreferences;

    public Context context;
    public final BaseActivity baseActivity;

    public LoginManager(BaseActivity baseActivity) {
        // Injection runs before anything else, so the three injected fields are set before any
        // method can read them.
        baseActivity.injectFromObjectGraph(this);
        this.baseActivity = baseActivity;
        this.context = baseActivity.getApplicationContext();
    }

    public void handleAccountSelected(Account account, LoginTrigger loginTrigger) {
        // Wraps the OS account first, then registers the wrapper as a known email account.
        TelekomAccount telekomAccount = telekomAccountManager.createTelekomAccount(account);
        telekomAccountManager.addKnownEmailAccount(telekomAccount);
    }
}
