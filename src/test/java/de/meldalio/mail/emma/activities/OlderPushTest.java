package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.end;
import static standin.device.OlderSignIn.find;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.OutputStream;
import java.io.PrintStream;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DevicePush;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.SpicaServer;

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
            // The device takes the stand-in's pushes and hands them to the app as Android does.
            s.server.setPushGateway(new DevicePush(app, new StartApp.RobolectricHost(), new PrintStream(OutputStream.nullOutputStream())));
            // The account opens (its folders load) and registers for push.
            s.openMain(null).awaitFolders();
            await(() -> s.server.getAccount("anna@mail.example").subscriptions.isEmpty() ? null : true);

            SpicaServer.Mail mail = new SpicaServer.Mail();
            mail.sender = new JSONObject().put("address", "ben@mail.example").put("name", "Ben Kraus");
            mail.subject = "Tickets for Saturday";
            s.server.deliver("anna@mail.example", "INBOX", mail);

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = await(() -> shadowOf(notifications).getAllNotifications().stream()
                    .filter(n -> "Tickets for Saturday".contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                    .findFirst().orElse(null));
            // The FCM push came through the app's push sync (FcmPushListenerService's request).
            Account account = new Account("anna@mail.example", app.getString(R.string.sso_account_type));
            assertTrue(ShadowContentResolver.getStatus(account, Contract.AUTHORITY, true).syncRequests > 0);

            end(s.main);
            s.main = null;
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            ResolveInfo opens = app.getPackageManager().resolveActivity(tap, 0);
            s.openMain(new Intent(tap).setClassName(app, opens.activityInfo.name));
            await(() -> s.main.get().getSupportFragmentManager().findFragmentByTag("EmailDetailPagerFragment") != null
                    ? find(s.root, "Tickets for Saturday") : null);
        }
    }
}
