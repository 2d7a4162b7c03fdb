package de.meldalio.mail.emma.services.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.account.AccountUpdateListener;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;

import java.io.Serializable;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.util.Logger;

/**
 * The login of a TelekomAccount named by KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR: it asks the sign-in
 * server for a new ID token, whose claims update the account's preferences, and posts the outcome
 * with the account's name and the login trigger, as "event_action_login" for a login
 * (LOGIN) and as "event_action_update_claims" for a silent refresh (REFRESH_LOGIN, LOGIN_IS_SILENT),
 * on which MainActivity finishes the login. A failed login posts nothing.
 */
public class SpicaLoginProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = SpicaLoginProcessor.class.getSimpleName();

    public SpicaLoginProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        final String accountName = intent.getStringExtra("KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR");
        final Serializable trigger = intent.getSerializableExtra("LOGIN_TRIGGER_TYPE-type");
        final String action = intent.getBooleanExtra("LOGIN_IS_SILENT", false) ? "event_action_update_claims" : "event_action_login";
        final EmmaAccount account = emmaAccountManager.getAccountByName(accountName);
        if (!(account instanceof TelekomAccount)) {
            return;
        }
        new TelekomOAuthManager(context).updateIdToken((TelekomAccount) account, new AccountUpdateListener() {
            @Override
            public void onSuccess(TelekomAccount telekomAccount) {
                Bundle data = new Bundle();
                data.putString("arg:login.logout.TelekomAccount", accountName);
                data.putSerializable("LOGIN_TRIGGER_TYPE-type", trigger);
                eventBus.postSticky(MessageEvent.success(subscriberId, action, data));
            }

            @Override
            public void onFailure() {
                // MainActivity finishes a login from these events only; a failed one leaves the
                // account as it was.
                Logger.warn(TAG, "The login of " + accountName + " failed");
            }
        });
    }
}
