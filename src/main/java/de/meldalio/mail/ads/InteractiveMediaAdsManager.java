/*
 * Tracks ad sessions per account through a boolean new-ads-session flag kept in each account's
 * user preferences. startSession and stopSession set or clear that flag for one account.
 * stopAllSessions deletes the rows under the ads content URI, then clears the flag for each
 * account that getAccountsWithEmail returns.
 */
package de.meldalio.mail.ads;

import de.meldalio.mail.database.Contract;
import android.content.Context;

import de.meldalio.mail.emma.account.EmmaAccountManager;

import de.meldalio.mail.dagger.Injectable;

import mail.telekom.de.model.authentication.EmmaAccount;

public class InteractiveMediaAdsManager implements Injectable {

    public final Context context;
    public final EmmaAccountManager emmaAccountManager;

    public InteractiveMediaAdsManager(Context context, EmmaAccountManager emmaAccountManager) {
        this.context = context;
        this.emmaAccountManager = emmaAccountManager;
    }

    public void startSession(EmmaAccount account) {
        // A null account is skipped silently instead of throwing.
        if (account != null) {
            account.getUserPreferences(context).setNewAdsSession(true);
        }
    }

    public void stopAllSessions() {
        // The delete runs before the loop, so if it throws, no account flag is cleared.
        context.getContentResolver().delete(((Contract.Ads) null).CONTENT_URI, null, null);
        for (EmmaAccount account : emmaAccountManager.getAccountsWithEmail()) {
            stopSession(account);
        }
    }

    public void stopSession(EmmaAccount account) {
        if (account != null) {
            account.getUserPreferences(context).setNewAdsSession(false);
        }
    }

}
