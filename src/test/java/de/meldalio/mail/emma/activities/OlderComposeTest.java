package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.end;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.open;
import static standin.device.OlderSignIn.tap;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.SpicaServer;

/**
 * The older generation's compose and send: the mail list's new-mail button opens ComposeActivity,
 * the user types an address (no suggestion picked), a subject and a text and sends; the background
 * service hands the mail to the Spica stand-in, to go out to the typed address.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderComposeTest {

    @Test
    public void aMailToATypedAddressIsHandedToSpica() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).awaitFolders();
            s.main.get().writeNewMail();
            Intent compose = shadowOf(s.main.get()).getNextStartedActivity();

            ActivityController<ComposeActivity> screen = open(ComposeActivity.class, compose);
            shadowOf(Looper.getMainLooper()).idle();
            ComposeActivity activity = screen.get();
            ((TextView) activity.findViewById(R.id.fragment_content_message_compose_to_edittext)).setText("ben@mail.example");
            ((TextView) activity.findViewById(R.id.fragment_content_message_compose_subject_edittext)).setText("Cinema tonight");
            ((TextView) activity.findViewById(R.id.fragment_content_message_compose_body_edittext)).setText("Shall we go at eight?");
            shadowOf(activity).clickMenuItem(R.id.menu_send_mail);

            // The app sends with the stand-in's send delay: the mail waits there to go out.
            SpicaServer.Mail sent = await(() -> s.server.getPendingSends().isEmpty() ? null : s.server.getPendingSends().get(0));
            assertEquals("Cinema tonight", sent.subject);
            assertTrue(sent.text, sent.text.contains("Shall we go at eight?"));
            assertEquals("ben@mail.example", sent.to.getJSONObject(0).getString("address"));
            end(screen);
        }
    }
}
