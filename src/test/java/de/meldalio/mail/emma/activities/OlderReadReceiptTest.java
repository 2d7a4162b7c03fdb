/*
 * Tests the older generation's read receipt prompt in Robolectric. The test starts a server and
 * marks one inbox mail as asking for a receipt before any session exists. It then signs in against
 * that server, opens the inbox, taps the marked mail and waits for the newest alert dialog, whose
 * title must be the app's receipt question.
 */
package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.tap;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.SpicaServer;

/**
 * The older generation's read receipt: an unread mail whose sender asks for one
 * (Disposition-Notification-To) asks the user, once its page has loaded in the detail pager.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class, DeviceWebView.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderReadReceiptTest {

    @Test
    public void anOpenedMailThatAsksForAReceiptAsksTheUser() throws Exception {
        // The server is started and changed before the session, so the mail already carries the
        // request when the app first loads the inbox.
        SpicaServer server = new SpicaServer().start();
        for (SpicaServer.Mail mail : server.getAccount("anna@mail.example").folders.get("INBOX").mails) {
            // Only the mail with this subject gets a receipt address; the other inbox mails stay
            // as they are.
            if ("Lunch on Friday".equals(mail.subject)) {
                mail.dispositionNotificationTo = "ben@mail.example";
            }
        }
        // The session is handed this server, so the app syncs the mail that was just marked.
        try (OlderSignIn.Session s = new OlderSignIn.Session(server)) {
            s.openMain(null).openInbox();
            tap(await(() -> find(s.root, "Lunch on Friday")));

            // Until a dialog exists the cast yields null, and await keeps polling.
            AlertDialog receipt = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(s.app.getString(R.string.disposition_requested_notificaiton_message), shadowOf(receipt).getTitle().toString());
        }
    }
}
