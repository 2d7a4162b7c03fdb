package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.fragments.SplashscreenDefaultFragment;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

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

    @Test
    public void withAnAccountTheInboxListsItsMails() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            OlderSignIn.signIn("anna@mail.example", "anna-secret");

            ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class);
            splash.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            splash.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashscreenDefaultFragment.SPLASH_DEFAULT_DELAY_MSEC));
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            View root = main.get().getWindow().getDecorView();

            // The folder list fills from the server; the user opens the inbox (which the
            // signed-in account may show at once).
            String inbox = app.getString(R.string.folder_list_name_INBOX);
            View inboxRow = await(() -> {
                if (texts(root, new ArrayList<>()).contains("Lunch on Friday")) {
                    return root;
                }
                View row = find(root, inbox);
                while (row != null && !row.isClickable() && !(row.getParent() instanceof android.widget.AdapterView)) {
                    row = row.getParent() instanceof View ? (View) row.getParent() : null;
                }
                return row;
            });
            if (inboxRow == root) {
                // The inbox shows already.
            } else if (inboxRow.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) inboxRow.getParent();
                int position = list.getPositionForView(inboxRow);
                list.performItemClick(inboxRow, position, list.getItemIdAtPosition(position));
            } else {
                inboxRow.performClick();
            }

            List<String> shown = await(() -> {
                List<String> texts = texts(root, new ArrayList<>());
                return texts.contains("Lunch on Friday") ? texts : null;
            });
            assertTrue(shown.toString(), shown.contains("Ben Kraus"));
            assertTrue(shown.toString(), shown.contains("Your order has been sent"));
            assertTrue(shown.toString(), shown.indexOf("Your order has been sent") < shown.indexOf("Lunch on Friday"));
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    /**
     * Runs the services the app starts (an IntentService does its work on its own thread) and
     * the main looper, in real time as the app's network calls need, until the value is there.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("de.meldalio.mail.emma.services.")) {
                    try {
                        Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
                        Robolectric.buildService(type, intent).create().startCommand(0, 1);
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T found = value.get();
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not shown in time");
    }

    /**
     * Ends the activity and lets the services and loaders it started finish, so that none of them
     * closes a cursor during the next test's start.
     */
    static void end(ActivityController<?> activity) throws InterruptedException {
        activity.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the visible views show, in layout order. */
    static List<String> texts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
