/*
 * Drives the settings screens of a running MainActivity in a session whose account is already
 * signed in, and checks that back closes only the account's settings. The settings list is a
 * support fragment placed in the activity's container. The per-account settings are looked up in
 * the platform fragment manager by UserSpecificSettingsFragment.FRAGMENT_NAME, so the two screens
 * sit in different managers. Each wait goes through await, which polls until its supplier returns
 * non-null.
 */
package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.SettingsFragment;
import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's settings: back from an account's settings shows the settings list again.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderSettingsBackTest {

    @Test
    public void backFromAnAccountsSettingsLeavesTheSettingsList() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            MainActivity main = s.openMain(null).main.get();
            s.awaitFolders();

            // As the drawer's settings entry does; the list's second row is the account.
            SettingsFragment settings = SettingsFragment.newInstance();
            // commitNow runs the transaction at once, so the fragment's ListView exists when
            // getListView is called on the next line.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.container, settings).commitNow();
            ListView rows = settings.getListView();
            View accountRow = await(() -> find(rows, "anna@mail.example"));
            // The row view found by its text is clicked at position 1, and the item id comes from
            // the list's adapter for that same position.
            rows.performItemClick(accountRow, 1, rows.getItemIdAtPosition(1));
            await(() -> main.getFragmentManager().findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME));

            main.onBackPressed();
            // Idling the main looper lets the fragment work posted by the back press finish before
            // the checks read the managers.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.getFragmentManager().findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME));
            assertTrue(settings.isVisible());
        }
    }
}
