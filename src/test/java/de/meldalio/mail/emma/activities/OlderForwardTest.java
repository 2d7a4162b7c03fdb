package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.EmailDetailFragment;
import de.meldalio.mail.emma.fragments.EmailDetailPagerFragment;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.device.StartDriver;
import standin.spica.SpicaServer;

/**
 * The older generation's forward of a mail with an attachment (OlderComposeTest's compose and send
 * from the open mail's menu). A class of its own: FileProvider keeps an authority's paths for the
 * process, so after another test had the picked file's copy made under its data directory, this
 * test's copy (under a new data directory) got no content URI.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class, DeviceWebView.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderForwardTest {

    /**
     * A forward of a mail with an attachment, to which the user adds a picked file: the send
     * carries both, the original's attachment with the original's bytes (the stand-in copies it
     * from the forwarded mail) and the picked file with its bytes.
     */
    @Test
    public void aForwardCarriesTheOriginalsAttachmentAndAPickedFile() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            java.io.File agenda = new java.io.File(java.nio.file.Files.createTempDirectory("pick").toFile(), "agenda.txt");
            java.nio.file.Files.write(agenda.toPath(), "1. Minutes\n2. Budget\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.io.ByteArrayOutputStream shown = new java.io.ByteArrayOutputStream();
            // The screen asks for the contacts and storage permissions, the attachment dialog for the storage and camera ones.
            SpicaServer.Mail sent = forward(s, shown, "allow", "tap " + s.app.getString(R.string.attachments_label), "allow",
                    "tap " + s.app.getString(R.string.choose_file), "pick file=" + agenda.getPath(), "wait agenda.txt");
            assertEquals(shown.toString(), 2, sent.attachments.size());
            assertEquals("invoice.txt", sent.attachments.get(0)[0]);
            org.junit.Assert.assertArrayEquals("Invoice 4711: 19.90 EUR".getBytes(java.nio.charset.StandardCharsets.UTF_8), (byte[]) sent.attachments.get(0)[3]);
            assertEquals("agenda.txt", sent.attachments.get(1)[0]);
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(agenda.toPath()), (byte[]) sent.attachments.get(1)[3]);
        }
    }

    /** A forward whose original attachment the user takes off (the tile's delete button) goes without it. */
    @Test
    public void aForwardWhoseAttachmentIsTakenOffCarriesNone() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            java.io.ByteArrayOutputStream shown = new java.io.ByteArrayOutputStream();
            String remove = s.app.getString(R.string.remove_attachment_description);
            SpicaServer.Mail sent = forward(s, shown, "allow", "tap invoice.txt", "wait " + remove, "tap " + remove);
            assertEquals(shown.toString(), 0, sent.attachments.size());
        }
    }

    /** Forwards "Your order has been sent" from its open page: the compose screen's actions, then to an address and send. */
    private static SpicaServer.Mail forward(OlderSignIn.Session s, java.io.ByteArrayOutputStream shown, String... actions) throws Exception {
        s.openMain(null).openInbox();
        tap(await(() -> find(s.root, "Your order has been sent")));
        // The menu's forward takes a mail whose page has loaded.
        await(() -> {
            EmailDetailPagerFragment pager = (EmailDetailPagerFragment) s.main.get().getSupportFragmentManager().findFragmentByTag("EmailDetailPagerFragment");
            EmailDetailFragment detail = pager != null ? pager.getCurrentlyShownDetailFragment() : null;
            return detail != null && detail.isMailLoadeded() ? true : null;
        });
        shadowOf(s.main.get()).clickMenuItem(R.id.menu_forward);
        StartDriver device = new StartDriver(s.app, new StartApp.RobolectricHost(), new java.io.PrintStream(shown, true));
        device.start(await(() -> shadowOf(s.main.get()).getNextStartedActivity()));
        device.act("wait invoice.txt");
        for (String action : actions) {
            device.act(action);
        }
        device.act("type fragment_content_message_compose_to_edittext=pia.sommer@harbor.example");
        device.act("tap menu send mail");
        return await(() -> {
            device.act("wait 200");
            return s.server.getPendingSends().isEmpty() ? null : s.server.getPendingSends().get(0);
        });
    }
}
