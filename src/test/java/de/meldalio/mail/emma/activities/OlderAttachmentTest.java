package de.meldalio.mail.emma.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.tap;

import android.content.Intent;
import android.view.View;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's mail detail shows the mail's attachments; a tap on one loads it and
 * hands it to a viewer as the app's content URI.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class, DeviceWebView.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderAttachmentTest {

    @Test
    public void aTappedAttachmentGoesToAViewer() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).openInbox();
            tap(await(() -> find(s.root, "Your order has been sent")));
            tap(await(() -> {
                View strip = s.root.findViewById(R.id.fragment_content_message_detail_attachment_container);
                return strip == null ? null : find(strip, "invoice.txt");
            }));

            // The tap also asks for the storage permission, whose request may start first.
            Intent started = await(() -> {
                Intent next = shadowOf(s.main.get()).getNextStartedActivity();
                return next == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? null : next;
            });
            Intent view = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("text/plain", view.getType());
            try (InputStream in = s.app.getContentResolver().openInputStream(view.getData())) {
                assertEquals("Invoice 4711: 19.90 EUR", new String(in.readAllBytes(), UTF_8));
            }
        }
    }
}
