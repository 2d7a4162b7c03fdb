package de.meldalio.mail.emma.activities;

import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.await;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.end;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.OidcServer;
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
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        for (SpicaServer.Mail mail : server.getAccount("anna@mail.example").folders.get("INBOX").mails) {
            if ("Lunch on Friday".equals(mail.subject)) {
                mail.dispositionNotificationTo = "ben@mail.example";
            }
        }
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            OlderSignIn.signIn("anna@mail.example", "anna-secret");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            View root = main.get().getWindow().getDecorView();
            // The account opens on its inbox, or on its folder list, whose inbox row the user taps.
            View inbox = await(() -> find(root, "Lunch on Friday") != null ? root : find(root, RuntimeEnvironment.getApplication().getString(R.string.folder_list_name_INBOX)));
            for (View v = inbox; v != root && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
                    break;
                } else if (v.isClickable()) {
                    v.performClick();
                    break;
                }
            }
            View row = await(() -> find(root, "Lunch on Friday"));
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();

            AlertDialog receipt = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.disposition_requested_notificaiton_message),
                    shadowOf(receipt).getTitle().toString());
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }
}
