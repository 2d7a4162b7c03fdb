package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.open;
import static standin.device.OlderSignIn.texts;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.fragments.SplashscreenDefaultFragment;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's start: EmmaApplication builds its Dagger graph, SplashScreenActivity is
 * injected from it and, with no account set up yet, shows the splash screen until its interval
 * has elapsed, then opens MainActivity. With a signed-in account of the Spica stand-in,
 * MainActivity's inbox fills from the server through the background service.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashScreenActivityTest {

    @Test
    public void withoutAccountsTheSplashScreenLeadsToMainActivity() {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SplashScreenActivity activity = open(SplashScreenActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.osAccountsSynchronizer);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SplashScreenActivity.TAG));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashscreenDefaultFragment.SPLASH_DEFAULT_DELAY_MSEC));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withAnAccountTheInboxListsItsMails() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            ActivityController<SplashScreenActivity> splash = open(SplashScreenActivity.class, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashscreenDefaultFragment.SPLASH_DEFAULT_DELAY_MSEC));
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // The folder list fills from the server; the user opens the inbox (which the
            // signed-in account may show at once).
            s.openMain(next).openInbox();
            List<String> shown = await(() -> {
                List<String> texts = texts(s.root, new ArrayList<>());
                return texts.contains("Lunch on Friday") ? texts : null;
            });
            assertTrue(shown.toString(), shown.contains("Ben Kraus"));
            assertTrue(shown.toString(), shown.contains("Your order has been sent"));
            assertTrue(shown.toString(), shown.indexOf("Your order has been sent") < shown.indexOf("Lunch on Friday"));
            // After its last mail, the news feed's item (the ad fetches, one after the other).
            await(() -> find(s.root, "Ferry timetable changes this spring"));
        }
    }
}
