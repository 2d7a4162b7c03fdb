/*
 * Firebase creates this service, so its two fields are filled in onCreate from the application's
 * object graph rather than by a constructor. onMessageReceived copies the message data into a
 * Bundle, finds the account by the accountHash entry and passes the account and the Bundle to the
 * notification manager. onNewToken only launches the PUSH_REGISTER_ALL background action.
 */
package de.meldalio.mail.emma.services.push.receive;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.ServiceLauncher;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.util.Logger;

import java.util.Map;

import javax.inject.Inject;

/**
 * Receives FCM messages: a new mail's push asks for the push sync (PushSyncAdapter, through
 * EmmaNotificationManager.triggerSyncAdapter) of the account whose alias hash the data's accountHash
 * names, which shows its notification; a new token registers every account for push again, as
 * EmmaInstanceIDRefreshService does.
 */
public class FcmPushListenerService extends FirebaseMessagingService implements Injectable {

    private static final String TAG = FcmPushListenerService.class.getSimpleName();

    @Inject EmmaNotificationManager notificationManager;
    @Inject TelekomAccountManager accountManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // If the application is not an ObjectGraphProvider, both fields stay null.
        if (getApplicationContext() instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) getApplicationContext()).injectFromObjectGraph(this);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bundle extras = new Bundle();
        // The data map is copied into a Bundle because triggerSyncAdapter takes a Bundle.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        // A message without data items names no account, so it is dropped.
        if (extras.isEmpty()) {
            return;
        }
        // A missing or unknown accountHash gives null here, and the message is then logged and
        // dropped.
        EmmaAccount emmaAccount = accountManager.getAccountByMd5(extras.getString("accountHash"));
        if (emmaAccount == null) {
            Logger.e(TAG, "Account does not exit");
            return;
        }
        notificationManager.triggerSyncAdapter(emmaAccount, extras);
    }

    @Override
    public void onNewToken(String token) {
        // The token itself is not passed on; the launched action registers all accounts.
        new ServiceLauncher(getApplicationContext()).launch(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);
    }
}
