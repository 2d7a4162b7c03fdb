package de.meldalio.mail.emma.activities;

import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.OutputStream;
import java.io.PrintStream;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DevicePush;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.SpicaServer;

/**
 * A new mail's notification tapped while the app does not run, before MainActivity ever loaded the
 * folders (the account added and registered for push in the background): MainActivity keeps the
 * link until its folders have loaded and then opens the mail.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderColdNotificationTest {

    @Test
    public void aColdTapBeforeAnyFolderLoadOpensTheMail() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            EmmaApplication app = (EmmaApplication) s.app;
            // The device takes the stand-in's pushes and hands them to the app as Android does.
            s.server.setPushGateway(new DevicePush(app, new StartApp.RobolectricHost(), new PrintStream(OutputStream.nullOutputStream())));
            ResolveInfo messaging = app.getPackageManager().resolveService(
                    new Intent(DevicePush.MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
            FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                    Class.forName(messaging.serviceInfo.name).asSubclass(Service.class)).create().get();
            // FCM issues the token: the accounts register for push.
            service.onNewToken("token");
            await(() -> s.server.getAccount("anna@mail.example").subscriptions.isEmpty() ? null : true);

            SpicaServer.Mail mail = new SpicaServer.Mail();
            mail.sender = new JSONObject().put("address", "ben@mail.example").put("name", "Ben Kraus");
            mail.subject = "Tickets for Saturday";
            s.server.deliver("anna@mail.example", "INBOX", mail);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = await(() -> shadowOf(notifications).getAllNotifications().stream()
                    .filter(n -> "Tickets for Saturday".contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                    .findFirst().orElse(null));

            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            ResolveInfo opens = app.getPackageManager().resolveActivity(tap, 0);
            s.openMain(new Intent(tap).setClassName(app, opens.activityInfo.name));
            await(() -> s.main.get().getSupportFragmentManager().findFragmentByTag("EmailDetailPagerFragment") != null
                    ? find(s.root, "Tickets for Saturday") : null);
        }
    }
}
