/*
 * Hosts one process-wide ContactSyncAdapter, kept in a static field guarded by SYNC_LOCK, and
 * hands its binder to whatever binds to the service. onCreate registers with the default EventBus
 * and creates the adapter, and onBind creates it again if onDestroy has cleared it. Adapter
 * callbacks come back here: errors become a sticky failure MessageEvent tagged EVENT_ACTION, and
 * sync messages become toasts posted to the main looper. An InterruptContactSyncEvent cancels the
 * running sync and deletes the contacts of the event's account. onDestroy cancels and drops the
 * adapter on a background thread, then unregisters from the bus.
 */
package de.meldalio.mail.emma.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import de.meldalio.mail.util.DebugToast;

import de.meldalio.mail.R;

import mail.telekom.de.model.events.InterruptContactSyncEvent;
import mail.telekom.de.model.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactSyncService extends Service implements ContactSyncAdapter.OnContactSyncErrorListener, ContactSyncAdapter.OnSyncMessageListener {

    /**
     * Action tag on the failure events posted by onContactSyncError, so subscribers can tell them
     * from other MessageEvents.
     */
    public static final String EVENT_ACTION = "event_action_contact_sync";

    //singleton
    public static final Object SYNC_LOCK = new Object();
    /**
     * Shared by every instance of this service; within this class it is read and written only
     * while holding SYNC_LOCK.
     */
    public static ContactSyncAdapter staticSyncAdapterSingleton = null;

    //EventBus instance
    public final EventBus bus = EventBus.getDefault();

    /**
     * initialize the static singleton ContactSyncAdapter instance if it does not exist yet
     */
    public void initSyncSingleton() {
        // The lock is reentrant, so onBind can call this while already holding SYNC_LOCK.
        synchronized (SYNC_LOCK) {
            if (staticSyncAdapterSingleton == null) {
                staticSyncAdapterSingleton = new ContactSyncAdapter(getApplicationContext(), true);
                // Registers this service instance for the adapter's error and message callbacks
                // handled below.
                staticSyncAdapterSingleton.setOnContactSyncErrorListener(this);
                staticSyncAdapterSingleton.setOnSyncMessageListener(this);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Holds the lock so onDestroy cannot clear the adapter between the check and the return.
        synchronized (SYNC_LOCK) {
            if (staticSyncAdapterSingleton == null)
                initSyncSingleton();

            return staticSyncAdapterSingleton.getSyncAdapterBinder();
        }
    }

    @Override
    public void onContactSyncError() {
        // Posted sticky so a subscriber that registers after the failure still receives the latest
        // one.
        bus.postSticky(MessageEvent.failureWithoutError(null, ContactSyncService.EVENT_ACTION));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Needed for onEvent to receive InterruptContactSyncEvent; onDestroy undoes it.
        bus.register(this);
        initSyncSingleton();
    }

    @Override
    public void onDestroy() {
        Runnable destroyRunnable = new Runnable() {
            @Override
            public void run() {

                synchronized (SYNC_LOCK) {
                    // Cancel first, then clear under the same lock, so onBind sees either the old
                    // adapter or none and creates a new one.
                    if (staticSyncAdapterSingleton != null)
                        staticSyncAdapterSingleton.onSyncCanceled();

                    staticSyncAdapterSingleton = null;
                }
            }
        };

        //cancel and release the sync adapter off the main thread
        new Thread(destroyRunnable).start();

        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onErrorSyncMessage(Account account) {
        // The callback may arrive off the main thread, and toasts must be shown on it; the
        // resource string is formatted with the account name.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        String message = getApplicationContext().getResources().getString(R.string.error_sync_contacts_non_active_account);
                        Toast.makeText(getApplicationContext(), String.format(message, account.name), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    @Subscribe
    public void onEvent(InterruptContactSyncEvent event) {
        // Holding the lock keeps onDestroy from clearing the adapter between the null check and
        // the cancel; with no adapter the event is ignored and no contacts are deleted.
        synchronized (SYNC_LOCK) {
            if (staticSyncAdapterSingleton != null) {
                staticSyncAdapterSingleton.onSyncCanceled();
                ContactManager.deleteAllContactsSilently(this, event.getAccount());
            }
        }
    }

    @Override
    public void onStartSyncMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        DebugToast.makeText(getApplicationContext(), "DebugToast: " + message).show();
                    }
                }
        );
    }

}
