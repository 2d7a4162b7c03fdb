package de.meldalio.mail.emma.sync;

import android.content.Context;
import android.content.SharedPreferences;

import mail.telekom.de.util.Logger;

import java.util.Date;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Keeps, per account, the time of the last contact sync and limits syncs to one per
 * MILLIS_BETWEEN_SYNC.
 */
public class ContactSyncManager {

    /**
     * Value in milliseconds for the value between two updates for contacts
     */
    public static final int MILLIS_BETWEEN_SYNC = 60 * 1000;

    /**
     *  Singleton instance
     */
    public static volatile ContactSyncManager sInstance;

    /**
     * This check only blocks construction after the shared instance exists. Before that, a direct
     * call still succeeds.
     */
    public ContactSyncManager() {
        if (sInstance != null) {
            //Prevent a second instance
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Retrieve the instance of this class
     * @return the instance
     */
    public static ContactSyncManager getInstance() {
        // Double-checked locking. The volatile field makes a fully constructed instance visible to
        // other threads without taking the lock on every call.
        if (sInstance == null) {
            synchronized (ContactSyncManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactSyncManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clear the sync dates of all given accounts, so that the app resets the time for a sync.
     *
     * @param context the context for the call
     * @param accounts the accounts where to clear the saved sync dates
     */
    public void clearAllSyncDates(Context context, List<EmmaAccount> accounts) {
        // Remove the sync dates of the accounts
        final EmmaPreferences emmaPreferences = new EmmaPreferences(context);
        for (EmmaAccount account : accounts) {
            emmaPreferences.removeSyncTime(account.name);
        }
    }

    /**
     * Clear a sync date, so that the app resets the time for a sync.
     *
     * @param context the context for the call
     * @param account the account for which to clear the data
     */
    public void clearSyncDate(Context context, EmmaAccount account) {
        // Remove the sync dates of an account
        final EmmaPreferences emmaPreferences = new EmmaPreferences(context);
        emmaPreferences.removeSyncTime(account.name);

        // For Telekom accounts also remove the last sync date stored in the tpns settings
        if(account instanceof TelekomAccount){
            // The key is the account's email address followed by "_LastSyncDate".
            final String key = account.getEmailAddress(context) + "_" + "LastSyncDate";
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("tpns.settings", Context.MODE_PRIVATE);
            // apply() writes to disk in the background. The key is removed from memory at once, so
            // later reads in this process no longer see it.
            sharedPreferences.edit().remove(key).apply();
        }
    }

    /**
     * is a new synchronisation to be performed? If so, the current time is stored as the new sync time.
     *
     * @param context            The context for the method call
     * @param accountId The id of the concerning account
     * @return true if the last sync is at least {@link #MILLIS_BETWEEN_SYNC} milliseconds back in the past
     */
    public boolean isSyncToBePerformed(Context context, String accountId) {
        final EmmaPreferences emmaPreferences = new EmmaPreferences(context);
        //Check if time between now and last sync is >= the assigned value
        long lastSync = emmaPreferences.getSyncTime(accountId);
        final Date currentDateTime = new Date();
        // The difference can be negative if the stored time lies in the future, for example after
        // the clock was set back. No sync then happens until the current time passes the stored
        // time by a full minute.
        long msLastSync = currentDateTime.getTime() - lastSync;
        final String tag = "synchronisation";
        // Example: last sync at 12:00:00.000, now 12:00:45.000. That gives 45000 ms, which is less
        // than 60000, so no sync. At 12:01:00.000 it gives 60000, and the sync goes ahead.
        if (msLastSync >= MILLIS_BETWEEN_SYNC) {
            // The time is stored before the sync runs. A second call within the minute returns
            // false even if the sync fails.
            emmaPreferences.setSyncTime(currentDateTime.getTime(), accountId);
            return true;
        } else {
            Logger.debug(tag, "No Sync " + msLastSync);
            return false;
        }
    }

    public ContactSyncManager readResolve() {
        return getInstance();
    }
}
