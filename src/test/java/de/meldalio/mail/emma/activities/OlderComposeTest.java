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
import standin.device.StartDriver;
import standin.device.StartApp;
import standin.spica.SpicaServer;

/**
 * The older generation's compose and send: the mail list's new-mail button opens ComposeActivity,
 * the user types an address (no suggestion picked), a subject and a text and sends; the background
 * service hands the mail to the Spica stand-in, to go out to the typed address. Reply and recall
 * start from there too.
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

    /** A reply from the open mail goes to its sender, with its subject. */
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

    /**
     * Recall from the Sent folder: a mail just sent lies there at once; its detail's recall takes it
     * back, the compose screen opens the draft with its recipients, subject and text, and sent again
     * it goes to the stand-in once more.
     */
    @Test
    public void aRecalledSentMailOpensAsDraftAndGoesOutAgain() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).openInbox();
            s.main.get().writeNewMail();
            ActivityController<ComposeActivity> screen = open(ComposeActivity.class, shadowOf(s.main.get()).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) screen.get().findViewById(R.id.fragment_content_message_compose_to_edittext)).setText("ben@mail.example, carla@mail.example");
            ((TextView) screen.get().findViewById(R.id.fragment_content_message_compose_subject_edittext)).setText("Cinema tonight");
            ((TextView) screen.get().findViewById(R.id.fragment_content_message_compose_body_edittext)).setText("Shall we go at eight?");
            shadowOf(screen.get()).clickMenuItem(R.id.menu_send_mail);
            await(() -> s.server.getPendingSends().isEmpty() ? null : true);
            end(screen);

            // The folder list's Sent, the sent mail's detail, and its menu's recall.
            s.main.get().onBackPressed();
            s.openFolder(s.app.getString(R.string.folder_list_name_SENT), "Cinema tonight");
            tap(await(() -> find(s.root, "Cinema tonight")));
            await(() -> s.main.get().getSupportFragmentManager().findFragmentByTag("EmailDetailPagerFragment"));
            shadowOf(s.main.get()).clickMenuItem(R.id.menu_recall);

            Intent draft = await(() -> {
                Intent next = shadowOf(s.main.get()).getNextStartedActivity();
                return next != null && "de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT".equals(next.getAction()) ? next : null;
            });
            screen = open(ComposeActivity.class, draft);
            ComposeActivity activity = screen.get();
            TextView text = activity.findViewById(R.id.fragment_content_message_compose_body_edittext);
            await(() -> text.getText().toString().contains("Shall we go at eight?") ? true : null);
            assertEquals("Cinema tonight", ((TextView) activity.findViewById(R.id.fragment_content_message_compose_subject_edittext)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.fragment_content_message_compose_to_edittext)).getText().toString().contains("ben@mail.example"));
            shadowOf(activity).clickMenuItem(R.id.menu_send_mail);

            // The recalled send is gone; the one sent again waits to go out to the same address.
            SpicaServer.Mail again = await(() -> s.server.getPendingSends().isEmpty() ? null : s.server.getPendingSends().get(0));
            assertEquals("Cinema tonight", again.subject);
            assertEquals("ben@mail.example", again.to.getJSONObject(0).getString("address"));
            assertEquals("carla@mail.example", again.to.getJSONObject(1).getString("address"));
            end(screen);
        }
    }

    /**
     * Attachments from other apps: the compose screen's attachment dialog hands the camera the file
     * to take a photo into, and the gallery and the file chooser answer with the files the user
     * picks there; a pick left without a file adds nothing. The screen lists the three, and the
     * send hands them with their bytes to the stand-in.
     */
    @Test
    public void aPhotoAndTwoPickedFilesAreAttached() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            // Files of the picker's app: outside this app's data directory.
            java.io.File files = java.nio.file.Files.createTempDirectory("pick").toFile();
            java.io.File photo = new java.io.File(files, "lake.png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
            java.io.File agenda = new java.io.File(files, "agenda.txt");
            java.nio.file.Files.write(agenda.toPath(), "1. Minutes\n2. Budget\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            s.openMain(null).awaitFolders();
            s.main.get().writeNewMail();
            java.io.ByteArrayOutputStream shown = new java.io.ByteArrayOutputStream();
            StartDriver device = new StartDriver(s.app, new StartApp.RobolectricHost(), new java.io.PrintStream(shown, true));
            device.start(shadowOf(s.main.get()).getNextStartedActivity());
            device.act("allow");
            String attach = "tap " + s.app.getString(R.string.attachments_label);
            for (String pick : new String[]{"tap " + s.app.getString(R.string.take_photo),
                    "tap " + s.app.getString(R.string.choose_from_gallery) + ";pick file=" + photo.getPath(),
                    "tap " + s.app.getString(R.string.choose_file) + ";pick",
                    "tap " + s.app.getString(R.string.choose_file) + ";pick file=" + agenda.getPath()}) {
                // Each time the dialog asks for the storage and camera permissions first.
                device.act(attach);
                device.act("allow");
                for (String action : pick.split(";")) {
                    device.act(action);
                }
            }
            java.util.List<String> names = await(() -> {
                device.act("wait 200");
                String screen = shown.toString();
                java.util.List<String> attached = new java.util.ArrayList<>();
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?m)^\"([^\".@]+\\.\\w+)\"$").matcher(screen.substring(screen.lastIndexOf("-- screen")));
                while (name.find()) {
                    attached.add(name.group(1));
                }
                return attached.contains("agenda.txt") ? attached : null;
            });
            assertEquals(shown.toString(), 3, names.size());
            assertTrue(names.get(0), names.get(0).startsWith("IMG_") && names.get(0).endsWith(".jpg"));
            assertEquals(java.util.Arrays.asList("lake.png", "agenda.txt"), names.subList(1, 3));

            // Sent, the mail waits at the stand-in (its send delay) with the three files' bytes.
            device.act("type fragment_content_message_compose_to_edittext=ben@mail.example");
            device.act("type fragment_content_message_compose_subject_edittext=Trip files");
            device.act("tap menu send mail");
            SpicaServer.Mail sent = await(() -> {
                device.act("wait 200");
                return s.server.getPendingSends().isEmpty() ? null : s.server.getPendingSends().get(0);
            });
            assertEquals("Trip files", sent.subject);
            assertEquals(3, sent.attachments.size());
            assertEquals(names.get(0), sent.attachments.get(0)[0]);
            byte[] taken = (byte[]) sent.attachments.get(0)[3];
            assertTrue(taken.length > 2 && taken[0] == (byte) 0xFF && taken[1] == (byte) 0xD8);
            assertEquals("lake.png", sent.attachments.get(1)[0]);
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), (byte[]) sent.attachments.get(1)[3]);
            assertEquals("agenda.txt", sent.attachments.get(2)[0]);
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(agenda.toPath()), (byte[]) sent.attachments.get(2)[3]);
        }
    }
}
