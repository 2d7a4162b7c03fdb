package de.meldalio.mail.emma.activities;

import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/** The older inbox shows the news that the news feed serves as a row after its mails. */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderNewsTest {

    @Test
    public void theInboxShowsTheFeedsNews() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).openInbox();
            await(() -> find(s.root, "Ferry timetable changes this spring"));
        }
    }
}
