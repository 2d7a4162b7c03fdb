/*
 * Reacts to connectivity-change broadcasts by either sending every account's outbox or posting a
 * sticky loading-indicator event. Each onReceive first pulls its three fields from the
 * application's object graph and only then checks the active network, since both branches read
 * injected fields. The static enable and disable methods switch the receiver on and off through
 * BroadcastReceiverUtil.
 */
package de.meldalio.mail.emma.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.util.BroadcastReceiverUtil;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.LoadingIndicatorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Broadcast receiver for connectivity changed action.
 */
public class ConnectivityChangedReceiver extends BroadcastReceiver implements Injectable {

    public static final String TAG = ConnectivityChangedReceiver.class.getSimpleName();

    @Inject
    public EmmaAccountManager emmaAccountManager;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public EventBus bus;

    /**
     * Disables this {@link android.content.BroadcastReceiver}.
     *
     * @param context Context.
     */
    public static void disable(final Context context) {
        BroadcastReceiverUtil.disableReceiver(context, ConnectivityChangedReceiver.class);
    }

    /**
     * Enables this {@link android.content.BroadcastReceiver}.
     *
     * @param context Context.
     */
    public static void enable(final Context context) {
        BroadcastReceiverUtil.enableReceiver(context, ConnectivityChangedReceiver.class);
    }

    private void onNetworkAvailable() {
        // Each account is sent twice, first with false and then with true as the second argument;
        // an empty account list sends nothing.
        for (EmmaAccount account : emmaAccountManager.getAccounts()) {
            emailMessagingService.sendOutboxMessages(account, false, null);
            emailMessagingService.sendOutboxMessages(account, true, null);
        }
    }

    private void onNetworkGone() {
        // postSticky keeps this event on the bus, so subscribers that register later still receive
        // it.
        bus.postSticky(new LoadingIndicatorEvent(0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The application object must implement ObjectGraphProvider; otherwise the cast fails
            // and the catch logs the error and throws an IllegalArgumentException that does not
            // carry the original as its cause.
            final ObjectGraphProvider application = (ObjectGraphProvider) context.getApplicationContext();
            application.injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            Logger.error(TAG, "Exception is rethrown", e);
            throw new IllegalArgumentException("Cannot inject dependencies for " + ConnectivityChangedReceiver.class.getSimpleName());
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and null falls
        // through to the offline branch.
        NetworkInfo info = cm.getActiveNetworkInfo();

        // All three checks must hold to count as online, so a network that exists but is not
        // connected is treated as gone.
        if (info != null &&
                info.isAvailable() &&
                info.isConnected()) {
            onNetworkAvailable();
        } else {
            onNetworkGone();
        }
    }
}
