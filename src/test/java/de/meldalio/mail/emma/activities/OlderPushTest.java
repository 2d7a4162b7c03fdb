package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertTrue;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.end;

import android.accounts.Account;
import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowContentResolver;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's new-mail push: the account registers its FCM token for push
 * (RegisterPushProcessor), a new inbox mail is pushed to that token, the device (DevicePush) hands
 * it to the service that the manifest names for the messaging event, whose push sync shows the
 * mail's notification, and its tap opens the mail.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderPushTest {

    @Test
    public void aPushedMailShowsItsNotificationWhoseTapOpensTheMail() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            EmmaApplication app = (EmmaApplication) s.app;
            s.pushThroughDevice();
            // The account opens (its folders load) and registers for push.
            s.openMain(null).awaitFolders();
            await(() -> s.server.getAccount("anna@mail.example").subscriptions.isEmpty() ? null : true);

            Notification shown = s.deliverAndAwaitNotification("Tickets for Saturday");
            // The FCM push came through the app's push sync (FcmPushListenerService's request).
            Account account = new Account("anna@mail.example", app.getString(R.string.sso_account_type));
            assertTrue(ShadowContentResolver.getStatus(account, Contract.AUTHORITY, true).syncRequests > 0);

            end(s.main);
            s.main = null;
            s.tapNotification(shown, "Tickets for Saturday");
        }
    }
}
