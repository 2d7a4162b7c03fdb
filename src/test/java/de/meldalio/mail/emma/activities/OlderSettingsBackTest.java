package de.meldalio.mail.emma.activities;

import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.await;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.end;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.find;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.fragments.SettingsFragment;
import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The older generation's settings: back from an account's settings shows the settings list again.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderSettingsBackTest {

    @Test
    public void backFromAnAccountsSettingsLeavesTheSettingsList() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            OlderSignIn.signIn("anna@mail.example", "anna-secret");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            await(() -> find(main.get().getWindow().getDecorView(), app.getString(R.string.folder_list_name_INBOX)));

            // As the drawer's settings entry does; the list's second row is the account.
            SettingsFragment settings = SettingsFragment.newInstance();
            main.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, settings).commitNow();
            ListView rows = settings.getListView();
            View accountRow = await(() -> find(rows, "anna@mail.example"));
            rows.performItemClick(accountRow, 1, rows.getItemIdAtPosition(1));
            await(() -> main.get().getFragmentManager().findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME));

            main.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.get().getFragmentManager().findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME));
            assertTrue(settings.isVisible());
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }
}
