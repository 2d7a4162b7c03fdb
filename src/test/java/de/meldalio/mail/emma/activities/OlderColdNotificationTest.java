package de.meldalio.mail.emma.activities;

import static standin.device.OlderSignIn.await;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DevicePush;
import standin.device.OlderSignIn;
import standin.device.StartApp;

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
            s.pushThroughDevice();
            ResolveInfo messaging = app.getPackageManager().resolveService(
                    new Intent(DevicePush.MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
            FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                    Class.forName(messaging.serviceInfo.name).asSubclass(Service.class)).create().get();
            // FCM issues the token: the accounts register for push.
            service.onNewToken("token");
            await(() -> s.server.getAccount("anna@mail.example").subscriptions.isEmpty() ? null : true);

            s.tapNotification(s.deliverAndAwaitNotification("Tickets for Saturday"), "Tickets for Saturday");
        }
    }
}
