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
 * The older generation's reply from an open mail (in a class of its own: after OlderComposeTest's
 * send in the same JVM, the inbox's rows did not show in time).
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderReplyTest {

    @Test
    public void aReplyFromTheOpenMailGoesToItsSender() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).openInbox();
            tap(await(() -> find(s.root, "Lunch on Friday")));
            await(() -> s.root.<View>findViewById(R.id.floating_button_email_detail_view)).performClick();
            Intent reply = shadowOf(s.main.get()).getNextStartedActivity();

            ActivityController<ComposeActivity> screen = open(ComposeActivity.class, reply);
            ComposeActivity activity = screen.get();
            await(() -> ((TextView) activity.findViewById(R.id.fragment_content_message_compose_to_edittext)).length() > 0 ? true : null);
            shadowOf(activity).clickMenuItem(R.id.menu_send_mail);

            SpicaServer.Mail sent = await(() -> s.server.getPendingSends().isEmpty() ? null : s.server.getPendingSends().get(0));
            assertEquals("ben@mail.example", sent.to.getJSONObject(0).getString("address"));
            assertTrue(sent.subject, sent.subject.endsWith("Lunch on Friday"));
            end(screen);
        }
    }
}
