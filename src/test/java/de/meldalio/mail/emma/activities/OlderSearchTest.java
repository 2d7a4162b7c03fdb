package de.meldalio.mail.emma.activities;

import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.await;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.end;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.find;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.texts;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The older generation's search: MainActivity opens the search screen as its search menu entry
 * does, the user types a word and confirms it, the background service asks the Spica stand-in
 * and stores the matches, and the screen lists only the matching mail with its folder.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderSearchTest {

    @Test
    public void aSearchListsTheMatchingMail() throws Exception {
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
            View root = main.get().getWindow().getDecorView();
            String inbox = app.getString(R.string.folder_list_name_INBOX);
            await(() -> find(root, inbox));

            EmmaAccountManager accounts = ((EmmaApplication) app).getObjectGraph().get(EmmaAccountManager.class);
            main.get().showSearchFragment(accounts.getActiveAccount());
            shadowOf(Looper.getMainLooper()).idle();
            TextView field = root.findViewById(R.id.fragment_search_edittext);
            field.setText("lunch");
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);

            List<String> shown = await(() -> {
                List<String> texts = texts(root, new ArrayList<>());
                return texts.contains("Lunch on Friday") ? texts : null;
            });
            assertFalse(shown.toString(), shown.contains("Your order has been sent"));

            // The search service still stores the previews, and the screen's loader reloads on
            // each change; both end before the next test's app starts.
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }
}
