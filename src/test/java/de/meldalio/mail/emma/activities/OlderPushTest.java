package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.end;

import android.accounts.Account;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.deeplink.DeepLink;
import de.meldalio.mail.emma.deeplink.DeepLinkUtil;
import de.meldalio.mail.model.messaging.MessageAddress;
import mail.telekom.de.model.authentication.EmmaAccount;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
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

    @Test
    public void aMailsReplyLinkOpensTheReplyToItsSender() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).openInbox();
            end(s.main);

            // The reply link that a new mail's notification gives before Android 6.
            SpicaServer.Mail mail = s.server.getAccount("anna@mail.example").folders.get("INBOX").mails.get(0);
            EmmaAccount anna = ((EmmaApplication) s.app).getObjectGraph().get(EmmaAccountManager.class).getActiveAccount();
            Uri reply = DeepLinkUtil.generateDeepLinkUri(s.app, anna, "INBOX", null, mail.id, DeepLink.CommandType.REPLY);
            s.openMain(new Intent("de.meldalio.mail.intent.action.ACTION_REPLY_TO_MESSAGE", reply).setClass(s.app, MainActivity.class));
            Intent compose = await(() -> {
                Intent next = shadowOf(s.main.get()).getNextStartedActivity();
                return next != null && ComposeActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            });
            ArrayList<MessageAddress> to = compose.getParcelableArrayListExtra("EXTRA_RECIPIENTS");
            assertEquals(mail.sender.getString("address"), to.isEmpty() ? null : to.get(0).getAddress());
        }
    }
}
