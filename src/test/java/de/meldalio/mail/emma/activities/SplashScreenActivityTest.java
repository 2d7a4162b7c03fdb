package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.SplashscreenDefaultFragment;

/**
 * The older generation's start: EmmaApplication builds its Dagger graph, SplashScreenActivity is
 * injected from it and, with no account set up yet, shows the splash screen until its interval
 * has elapsed, then opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EmmaApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashScreenActivityTest {

    @Test
    public void withoutAccountsTheSplashScreenLeadsToMainActivity() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class);
        SplashScreenActivity activity = controller.get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.osAccountsSynchronizer);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SplashScreenActivity.TAG));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashscreenDefaultFragment.SPLASH_DEFAULT_DELAY_MSEC));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
