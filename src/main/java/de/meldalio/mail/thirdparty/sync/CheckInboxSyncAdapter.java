/*
 * Runs one sync pass for a third-party mail account. It checks that the account is known,
 * registers a periodic sync if needed, and asks the account's storage for messages newer than the
 * stored inbox state. It then advances that state and either clears or shows push notifications.
 * Dependencies arrive by field injection in the constructor, so they are set before the framework
 * calls onPerformSync. Storage failures are recorded in the SyncResult statistics rather than
 * thrown, and message bodies are preloaded only on Wi-Fi when the user's preference allows it.
 */
package de.meldalio.mail.thirdparty.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.InvalidFolderException;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageHeader;
import app.mail.base.util.injection.Injector;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class CheckInboxSyncAdapter extends AbstractThreadedSyncAdapter implements Injectable {
    public static final String TAG = CheckInboxSyncAdapter.class.getSimpleName();
    @Inject
    public ThirdPartyAccountManager thirdPartyAccountManager;
    @Inject
    public ThirdPartyStorageFactory thirdPartyStorageFactory;
    @Inject
    public EmmaNotificationManager emmaNotificationManager;

    public CheckInboxSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs)
    {
        super(context, autoInitialize, allowParallelSyncs);
        // Injection uses the application context and runs inside the constructor, so the three
        // @Inject fields are populated before any sync callback uses them.
        Injector.inject(this, context.getApplicationContext());
    }

    /**
     * Hands the new headers to the notification manager for fetching, then marks them through a
     * map in which the whole list sits under the first header's folder path. A null or empty list
     * returns after the fetch call without marking anything.
     */
    private void fetchMessageBodies(ThirdPartyAccount account, List<MessageHeader> messages)
    {
        emmaNotificationManager.fetchMessage(account, messages, false);
        if (messages == null || messages.isEmpty())
        {
            return;
        }
        HashMap<String, List<MessageHeader>> messageMap = new HashMap<>();
        messageMap.put(messages.get(0).getFolderPath().getPath(), messages);
        for (MessageHeader message : messages)
        {
            emmaNotificationManager.markMessage(account, messageMap, false, false, null);
        }
    }

    /**
     * Turns on automatic sync and adds a periodic sync for the provider authority only when the
     * account's frequency is not MANUAL and no periodic sync exists yet. For example, EVERY_15_MIN
     * gives an interval of 900 seconds. An existing periodic sync is left untouched, so its
     * interval stays as first registered.
     */
    private void registerPeriodicSync(ThirdPartyAccount account)
    {
        Account androidAccount = account.getAccount();
        SyncFrequency syncFrequency = account.getSyncFrequency(getContext());
        if (syncFrequency == SyncFrequency.MANUAL)
        {
            //automatic refresh OFF
            return;
        }
        //Add periodic sync
        boolean syncExists = !ContentResolver.getPeriodicSyncs(androidAccount, "de.meldalio.mail.provider").isEmpty();
        if (!syncExists)
        {
            long syncFrequencyInSecs = syncFrequency.getFreqInSeconds();
            ContentResolver.setSyncAutomatically(androidAccount, "de.meldalio.mail.provider", true);
            ContentResolver.addPeriodicSync(androidAccount, "de.meldalio.mail.provider", new Bundle(), syncFrequencyInSecs);
        }
    }

    /**
     * True only on a Wi-Fi connection with the user's preload-mail preference enabled; any other
     * connection type skips body loading.
     */
    private boolean shouldLoadMessageBody(EmmaAccount account)
    {
        return (NetworkUtils.getConnectionType(getContext()) == NetworkUtils.ConnectionType.WIFI)
                && account.getUserPreferences( getContext() ).isUserPreloadMail();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {
        Logger.info(TAG, "Syncing 3rd-party account '%s'.", account.name);

        // GMAIL accounts are only synced if play services are available and the account is in use
        if ( "com.google".equals( account.type ) )
        {
            int playServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
            // Check google play services and if there is such an account for the end user
            if ( playServices != ConnectionResult.SUCCESS || thirdPartyAccountManager.getAccountByName( account.name ) == null )
            {
                Logger.info(TAG, "Syncing NOT 3rd-party GMAIL !!!!!! account '%s' is not in use. setting sync to OFF", account.name);
                // Switching automatic sync off for this account and authority stops further
                // scheduled runs of this adapter for it.
                ContentResolver.setSyncAutomatically(account, authority, false);
                return;
            }
            Logger.info(TAG, "Syncing 3rd-party GMAIL !!!!!! account '%s'.", account.name);
        }


        ThirdPartyAccount thirdPartyAccount = thirdPartyAccountManager.getAccountByName(account.name);
        // A missing account record gives a short delay rather than an error count; delayUntil is
        // measured in seconds, so 5 asks the framework to wait about five seconds.
        if (thirdPartyAccount == null)
        {
            // account is not known, retry later
            syncResult.delayUntil = 5l;
            return;
        }
        registerPeriodicSync(thirdPartyAccount);
        List<MessageHeader> newMessages;
        List<Message> telekomMessages;
        try
        {
            // Both queries start from the same stored inbox state, so the header list and the
            // second message list cover the same range. The state is only advanced after both have
            // succeeded.
            ThirdPartyStorage thirdPartyStorage = thirdPartyStorageFactory.getThirdPartyStorage(thirdPartyAccount);
            MessageIdentifier lastInboxState = thirdPartyAccount.getInboxState(getContext());
            newMessages = thirdPartyStorage.getNewMessagesSince(lastInboxState);
            telekomMessages = thirdPartyStorage.getNewTelekomMessagesSince(lastInboxState);
        }
        catch (ThirdPartyBackendException e)
        {
            Logger.error(TAG, e, "Failed to synchronize INBOX [account='%s']", account.name);
            // Counting an I/O exception makes the sync framework treat the run as a soft error;
            // the stored inbox state has not changed at this point.
            syncResult.stats.numIoExceptions++;
            return;
        }
        catch (InvalidFolderException e)
        {
            Logger.error(TAG, e, "Failed to synchronize INBOX [account='%s']", account.name);
            // Counting a parse exception makes the sync framework treat the run as a hard error.
            syncResult.stats.numParseExceptions++;
            return;
        }
        // The flag is true only when the first new header carries a UID validity different from
        // the stored one. In that case pending notifications are cleared and no new ones are
        // shown.
        boolean validityChanged = CheckInboxUtils.updateInboxState(getContext(), thirdPartyAccount, newMessages);
        if (validityChanged)
        {
            emmaNotificationManager.clearPushNotificationList(thirdPartyAccount);
        }
        else
        {
            // Notifications for the second list appear only when the header list is non-empty, so
            // an empty header result suppresses them even if the second list has entries.
            if (!newMessages.isEmpty())
            {
                emmaNotificationManager.showNotificationForMessages(thirdPartyAccount, telekomMessages);
            }
        }
        // Body preloading does not depend on the notification branch and also runs after a
        // validity change.
        if (shouldLoadMessageBody(thirdPartyAccount))
        {
            fetchMessageBodies(thirdPartyAccount, newMessages);
        }
    }
}
