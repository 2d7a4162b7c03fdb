/*
 * Handles incoming push messages. onCreate injects the notification manager, account manager and
 * tracking manager from the application's object graph. onMessageReceived records a receipt event,
 * looks up the account by the accountHash extra and hands the extras to the notification manager,
 * which shows a notification. Missing or empty extras end processing after the first tracking
 * event, and an unknown hash only logs an error.
 */
package de.meldalio.mail.emma.services.push.receive;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.gcm.GcmListenerService;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import mail.telekom.de.model.authentication.EmmaAccount;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;
import mail.telekom.de.util.Logger;

import javax.inject.Inject;

public class GCMPushListenerService extends GcmListenerService implements Injectable {

    private static final String TAG = GCMPushListenerService.class.getSimpleName();
    @Inject EmmaNotificationManager notificationManager;
    @Inject TelekomAccountManager accountManager;
    @Inject TealiumTrackingManager tealiumTrackingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens only when the application context provides an object graph; otherwise
        // the injected fields stay null.
        if (getApplicationContext() instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) getApplicationContext()).injectFromObjectGraph(this);
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle extras) {

        Logger.d(TAG, "receivedPush - onHandleIntent");

        // Tracked before the payload check, so every delivered push is counted, including empty
        // ones.
        tealiumTrackingManager.trackEvent("mail-app.single-notification.receive", null);

        if ((extras == null) || (extras.isEmpty())) {
            return;
        }

        String aliasHash = extras.getString("accountHash");
        Logger.d(TAG, "AliasHash: " + aliasHash);

        // The account is matched on the MD5 value sent as accountHash; if that key is absent, null
        // is passed to the lookup.
        EmmaAccount emmaAccount = accountManager.getAccountByMd5(aliasHash);

        if (emmaAccount == null) {
            Logger.e(TAG, "Account does not exit");
        } else {

            Logger.logToFile("telekomMailPushLog.log", "pn received, : " + EmmaNotificationManager.getBundleInformation(extras));
            Logger.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

            // This second event fires only for pushes that matched an account, with parameters
            // derived from that account.
            tealiumTrackingManager.trackEvent("mail-app.single-notification.receive.processed", TealiumTrackingManager.getNotificationParameters(emmaAccount));

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                Logger.d(TAG, "GCMPushListenerService PushDisplayFlow :Android M Device");
                notificationManager.showNotificationForMessage(emmaAccount, extras);
            } else {
                notificationManager.showNotificationForMessage(emmaAccount, extras);
            }

            Logger.i(TAG, "Received: " + extras.toString());
        }
    }
}
