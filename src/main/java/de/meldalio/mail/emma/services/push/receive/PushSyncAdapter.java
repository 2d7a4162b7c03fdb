/*
 * Runs the sync that Android's sync manager starts for this adapter. The synced Android account is
 * matched by its name to an app account, and that account goes with the sync's extras to the
 * notification manager. The two managers are injected only when the application context is an
 * ObjectGraphProvider.
 */
package de.meldalio.mail.emma.services.push.receive;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.EmmaAccountManager;

import javax.inject.Inject;

/**
 * The mail sync that a push asks for (EmmaNotificationManager.triggerSyncAdapter, with the push's
 * extras): it shows the notification of the pushed mail for the synced account.
 */
public class PushSyncAdapter extends AbstractThreadedSyncAdapter implements Injectable {

    @Inject
    public EmmaNotificationManager notificationManager;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    public PushSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        if (context.getApplicationContext() instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) context.getApplicationContext()).injectFromObjectGraph(this);
        }
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // The sync's provider and syncResult are not used, so nothing is reported back to the sync
        // manager.
        notificationManager.showNotificationForMessage(emmaAccountManager.getAccountByName(account.name), extras);
    }
}
