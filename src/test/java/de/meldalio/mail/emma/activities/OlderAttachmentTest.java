package de.meldalio.mail.emma.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.tap;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.content.AttachmentFileManager;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's mail detail shows the mail's attachments; a tap on one loads it and
 * hands it to a viewer as the app's content URI, and the storage permission that it asks for, once
 * allowed, saves it to the downloads.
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
            Intent view = OlderSignIn.openAttachment(s.main, s.root, "invoice.txt");
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("text/plain", view.getType());
            try (InputStream in = s.app.getContentResolver().openInputStream(view.getData())) {
                assertEquals("Invoice 4711: 19.90 EUR", new String(in.readAllBytes(), UTF_8));
            }

            // The device's dialog shows the storage permission, which the manifest declares; its
            // allow saves the attachment to the downloads.
            StartApp.RobolectricHost device = new StartApp.RobolectricHost();
            assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(await(() -> device.askedPermissions(s.main.get()))));
            device.answerPermissions(s.main.get(), true);
            File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AttachmentFileManager.ATTACHMENTS_DIRECTORY);
            File saved = await(() -> {
                File[] files = downloads.listFiles((dir, name) -> name.startsWith("invoice-") && name.endsWith(".txt"));
                return files == null || files.length == 0 ? null : files[0];
            });
            assertEquals("Invoice 4711: 19.90 EUR", new String(Files.readAllBytes(saved.toPath()), UTF_8));
        }
    }

    /** An attachment that nobody has tapped shows its save icon, not a loading spinner. */
    @Test
    public void anAttachmentNotTappedShowsNoSpinner() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).openInbox();
            tap(await(() -> find(s.root, "Your order has been sent")));
            View tile = (View) await(() -> {
                View strip = s.root.findViewById(R.id.fragment_content_message_detail_attachment_container);
                return strip == null ? null : find(strip, "invoice.txt");
            }).getParent();
            assertEquals(View.GONE, tile.findViewById(R.id.attachment_progressbar_item_loading).getVisibility());
            assertEquals(View.VISIBLE, tile.findViewById(R.id.attachment_save_icon).getVisibility());
        }
    }
}
