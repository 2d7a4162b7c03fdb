/*
 * Reacts to the system broadcast that the device's login accounts changed. It first injects its
 * own dependencies from the application's object graph, then calls updateThirdPartyAccounts and
 * updateTelekomAccounts on OsAccountsSynchronizer, in that order.
 */
package de.meldalio.mail.emma.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

public class AccountChangedReceiver extends BroadcastReceiver implements Injectable {

    public static final String TAG = AccountChangedReceiver.class.getSimpleName();
    @Inject public OsAccountsSynchronizer osAccountsSynchronizer;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action returns before injection, so nothing is resolved for unrelated
        // broadcasts.
        if (!"android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(intent.getAction())) {
            return;
        }

        // The system creates the receiver itself, so the injected field is filled only here. The
        // application context must implement ObjectGraphProvider; any other type becomes an
        // IllegalArgumentException before the synchronizer is touched.
        try {
            ((ObjectGraphProvider) context.getApplicationContext()).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            Logger.error(TAG, "Exception is rethrown", e);
            throw new IllegalArgumentException("Cannot inject " + TAG +" into object graph of context");
        }

        osAccountsSynchronizer.updateThirdPartyAccounts();
        osAccountsSynchronizer.updateTelekomAccounts();

    }
}
