package de.meldalio.mail.thirdparty.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.thirdparty.dialogs.UpdateGmailInfoDialog;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Decides whether the hint that Gmail accounts now sign in through Google is due, and shows it
 * once: while it has not been shown and a Gmail address is set up without the Google sign-in.
 */
@Singleton
public class UpdateHintManager {

    private static final String KEY_GMAIL_OAUTH_HINT_SHOWN = "key_gmail_oauth_hint_shown";
    private static final String TAG = UpdateHintManager.class.getSimpleName();

    private final EmmaPreferences emmaPreferences;
    private final ThirdPartyAccountManager thirdPartyAccountManager;

    @Inject
    public UpdateHintManager(EmmaPreferences emmaPreferences, ThirdPartyAccountManager thirdPartyAccountManager) {
        this.emmaPreferences = emmaPreferences;
        this.thirdPartyAccountManager = thirdPartyAccountManager;
    }

    public boolean isUpdateHintNecessary(Context context) {
        if (emmaPreferences.getInt(KEY_GMAIL_OAUTH_HINT_SHOWN, 0) == 1) {
            return false;
        }
        for (ThirdPartyAccount account : thirdPartyAccountManager.getAccounts()) {
            String address = account.getEmailAddress(context);
            if (address == null || account.isGmailOauth()) {
                continue;
            }
            String lower = address.toLowerCase(Locale.ROOT);
            if (lower.endsWith("@gmail.com") || lower.endsWith("@googlemail.com")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the hint dialog and remembers that it was shown.
     */
    public void showGmailOauthHint(FragmentManager fragmentManager) {
        UpdateGmailInfoDialog.newInstance().show(fragmentManager, TAG);
        emmaPreferences.setGmailOauthHintShown(true);
    }
}
