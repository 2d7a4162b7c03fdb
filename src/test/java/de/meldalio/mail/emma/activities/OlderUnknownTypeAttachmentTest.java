package de.meldalio.mail.emma.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.tap;

import android.content.Intent;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.SpicaServer;

/**
 * The older generation's mail detail hands an attachment whose type is not known
 * (application/octet-stream) to a viewer as the app's content URI, as it does a typed one. Its own
 * class, as the file provider keeps the first test's storage root for the whole JVM.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class, DeviceWebView.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderUnknownTypeAttachmentTest {

    @Test
    public void anAttachmentOfNoKnownTypeGoesToAViewerWithItsContent() throws Exception {
        SpicaServer server = new SpicaServer().start();
        for (SpicaServer.Mail mail : server.getAccount("anna@mail.example").folders.get("INBOX").mails) {
            if ("Your order has been sent".equals(mail.subject)) {
                mail.attachments.add(new Object[]{"tracking.qzx", "application", "octet-stream", "Parcel 0815".getBytes(UTF_8)});
            }
        }
        try (OlderSignIn.Session s = new OlderSignIn.Session(server)) {
            s.openMain(null).openInbox();
            tap(await(() -> find(s.root, "Your order has been sent")));
            Intent view = OlderSignIn.openAttachment(s.main, s.root, "tracking.qzx");
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            try (InputStream in = s.app.getContentResolver().openInputStream(view.getData())) {
                assertEquals("Parcel 0815", new String(in.readAllBytes(), UTF_8));
            }
        }
    }
}
