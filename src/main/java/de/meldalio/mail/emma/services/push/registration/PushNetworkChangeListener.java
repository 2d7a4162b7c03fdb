/*
 * Retries push registration with a growing delay after failures. Each enable call pushes
 * nextTimeToTrigger further into the future, counts one more failure and turns this receiver on
 * through BroadcastReceiverUtil. When a broadcast arrives while the network is available and the
 * delay has passed, it requests a plain or hard-refresh registration for all accounts and turns
 * itself off again. The timing state is static, so it is shared by every instance in the process,
 * and resetBackOffs clears it.
 */
package de.meldalio.mail.emma.services.push.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.util.BroadcastReceiverUtil;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

public class PushNetworkChangeListener extends BroadcastReceiver implements Injectable {

    public static final String TAG = PushNetworkChangeListener.class.getSimpleName();
    /**
     * Wall-clock time in milliseconds before which a received broadcast does nothing; 0 means no
     * wait.
     */
    public static volatile long nextTimeToTrigger = 0;
    public static volatile int ONE_MINUTE_IN_MILLIS = 60000;
    //exponential back off in minutes * minutes
    public static volatile int errorCount = 0;

    @Inject
    public EmailMessagingService emailMessagingService;


    public static void disable(Context context) {
        BroadcastReceiverUtil.disableReceiver(context, PushNetworkChangeListener.class);
    }

    public static void enable(Context context) {
        Logger.logDebug(TAG, "nextTimeToTrigger = " + nextTimeToTrigger);
        Logger.logDebug(TAG, "errorCount = " + errorCount);
        Logger.logToFile("telekomMailLogs.log", "PushNetworkChangeListener#enable()."
                        + " nextTimeToTrigger = " + nextTimeToTrigger
                        + " errorCount = " + errorCount
        );
        // The count is squared before it is incremented, so the delays run 0, 1, 4 and 9 minutes:
        // errorCount 0 gives now + 0, and errorCount 2 gives now + 4 × 60000 ms.
        nextTimeToTrigger = System.currentTimeMillis() + (errorCount * errorCount * ONE_MINUTE_IN_MILLIS);
        errorCount++;
        Logger.logToFile("telekomMailLogs.log", "PushNetworkChangeListener#enable()."
                        + " after values increased: nextTimeToTrigger = " + nextTimeToTrigger
                        + " errorCount = " + errorCount
        );

        BroadcastReceiverUtil.enableReceiver(context, PushNetworkChangeListener.class);
    }

    /**
     * Returns the back-off to its start, so the next enable schedules an immediate retry.
     */
    public static void resetBackOffs() {
        nextTimeToTrigger = 0;
        errorCount = 0;
        Logger.logToFile("telekomMailLogs.log", "PushNetworkChangeListener#resetBackOffs()");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ((ObjectGraphProvider) context.getApplicationContext()).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            Logger.logError(TAG, "Exception is rethrown", e);
            throw new IllegalArgumentException("Cannot inject dependencies for " + PushNetworkChangeListener.class.getSimpleName());
        }
        // Without network nothing happens and the receiver stays enabled, waiting for a later
        // broadcast.
        if (NetworkUtils.isNetworkAvailable(context)) {
            retryRegistrationToPushServices(context);
        }
    }

    private void retryRegistrationToPushServices(Context context) {
        Logger.logDebug(TAG, "retryRegistrationToPushServices() is invoked");
        // Strict comparison: a broadcast at exactly nextTimeToTrigger is ignored; after
        // resetBackOffs any time passes.
        if (nextTimeToTrigger < System.currentTimeMillis()) {

            // Up to three failures use a plain registration. From four on, a hard refresh
            // (unregister, then register) runs. The counter is kept in both cases.
            if (errorCount <= 3) {
                emailMessagingService.registerAllAccountsForPush(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);
                Logger.logDebug(TAG, "errorCount <= 3, plain registration");
            } else {
                emailMessagingService.registerAllAccountsForPush(BackgroundProcessingService.Action.PUSH_HARD_REFRESH_ALL);
            }
            // Turns the receiver off after requesting registration; a new failure turns it back on
            // through enable with a longer delay.
            disable(context);
        }
    }
}
