package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.device.StartDriver;
import standin.spica.SpicaServer;

/**
 * Other apps' shares and mailto links reach the older program's ComposeActivity through its
 * manifest filters: two shared files with an address, subject and text, and a mailto link, each
 * open it filled (the files once the storage permission is allowed), and its send hands the mail
 * to the Spica stand-in.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sharedFilesAndAMailtoLinkOpenComposeFilledAndAreSent() throws Exception {
        File plan = folder.newFile("plan.txt");
        Files.write(plan.toPath(), "Tuesday to Friday".getBytes(StandardCharsets.UTF_8));
        File photo = folder.newFile("beach.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        try (OlderSignIn.StartedProgram started = new OlderSignIn.StartedProgram()) {
            SpicaServer server = started.server;
            ByteArrayOutputStream screens = started.screens;
            StartDriver driver = started.driver;
            driver.act("wait 3000");
            driver.act("tap ok");
            driver.act("wait 2000");
            driver.act("signin anna@mail.example anna-secret");
            driver.act("wait 3000");

            screens.reset();
            driver.act("share to=ben@mail.example subject=Holiday files text=The plan and a photo file=" + plan + "," + photo);
            assertTrue(screens.toString(), screens.toString().contains("\"Holiday files\" clickable editable"));
            // The shared files show once the storage permission that the screen asks for is allowed.
            driver.act("allow");
            assertTrue(screens.toString(), screens.toString().contains("\"plan.txt\"") && screens.toString().contains("\"beach.jpg\""));
            driver.act("tap menu send mail");
            screens.reset();
            driver.act("view mailto:carla@mail.example?subject=Choir&body=Thursday%20at%20seven");
            assertTrue(screens.toString(), screens.toString().contains("\"Thursday at seven\" clickable editable"));
            driver.act("tap menu send mail");

            // The app sends with the stand-in's send delay: both mails wait there to go out.
            for (int i = 0; i < 60 && server.getPendingSends().size() < 2; i++) {
                driver.act("wait 500");
            }
            List<SpicaServer.Mail> sent = server.getPendingSends();
            assertEquals(2, sent.size());
            SpicaServer.Mail files = sent.get(0).subject.equals("Holiday files") ? sent.get(0) : sent.get(1);
            SpicaServer.Mail link = files == sent.get(0) ? sent.get(1) : sent.get(0);
            assertEquals("ben@mail.example", files.to.getJSONObject(0).getString("address"));
            assertEquals("Holiday files", files.subject);
            assertTrue(files.text, files.text.contains("The plan and a photo"));
            assertEquals("Choir", link.subject);
            assertEquals("carla@mail.example", link.to.getJSONObject(0).getString("address"));
            assertTrue(link.text, link.text.contains("Thursday at seven"));
        }
    }
}
