package de.meldalio.mail.emma.activities;

import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.await;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.end;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.find;
import static de.meldalio.mail.emma.activities.SplashScreenActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.dialogs.AddNewFolderDialog;
import de.meldalio.mail.emma.fragments.FolderListFragment;
import de.meldalio.mail.emma.fragments.SettingsFragment;
import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;
import de.meldalio.mail.emma.tutorial.TutorialActivity;
import de.meldalio.mail.emma.tutorial.TutorialDataManager;
import de.meldalio.mail.emma.widget.WidgetSettingsManager;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The older generation's folder creation from the folder list's menu, its error popup, its
 * tutorial and its widget's setup screen, each as the program opens it.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderScreensTest {

    @Test
    public void aFolderCreatedFromTheFolderListIsOnSpica() throws Exception {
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
            await(() -> find(root, app.getString(R.string.folder_list_name_INBOX)));

            // The folder list menu's new folder entry.
            EmmaAccountManager accounts = ((EmmaApplication) app).getObjectGraph().get(EmmaAccountManager.class);
            AddNewFolderDialog.selectRoot(main.get(), FolderListFragment.TAG, accounts.getActiveAccount(), false, null);
            AlertDialog namePicker = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
            EditText name = (EditText) ((FrameLayout) namePicker.findViewById(android.R.id.custom)).getChildAt(0);
            name.setText("Trips");
            namePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            await(() -> server.getAccount("anna@mail.example").folders.keySet().stream().anyMatch(path -> path.endsWith("Trips")) ? true : null);
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    /** The drawer's settings list opens the account's settings, whose display name goes to Spica. */
    @Test
    public void theAccountSettingsSetTheDisplayNameOnSpica() throws Exception {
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
            await(() -> find(root, app.getString(R.string.folder_list_name_INBOX)));

            // As the drawer's settings entry does; the list's second row is the account.
            SettingsFragment settings = SettingsFragment.newInstance();
            main.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, settings).commitNow();
            ListView rows = settings.getListView();
            View accountRow = await(() -> find(rows, "anna@mail.example"));
            rows.performItemClick(accountRow, 1, rows.getItemIdAtPosition(1));
            UserSpecificSettingsFragment account = await(() ->
                    (UserSpecificSettingsFragment) main.get().getFragmentManager().findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME));
            EditTextPreference name = await(() -> (EditTextPreference) account.findPreference(app.getString(R.string.KEY_USER_DISPLAY_NAME)));
            // The name dialog's OK.
            name.getOnPreferenceChangeListener().onPreferenceChange(name, "Anna from Sales");

            await(() -> "Anna from Sales".equals(server.getAccount("anna@mail.example").preferences.get("lisa.send.realname").optString("stringValue")) ? true : null);
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    /** The floating error popup, as MainActivity shows it when a result comes back offline. */
    @Test
    public void anErrorPopupShowsItsMessage() throws Exception {
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            OlderSignIn.signIn("anna@mail.example", "anna-secret");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
            main.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            main.setup();
            PopupFactory.showFloatingError(main.get(), "test", R.string.no_internet_login_dialog_message);
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = PopupFactory.currPopup;
            assertTrue(popup.isShowing());
            List<String> shown = texts(popup.getContentView(), new ArrayList<>());
            assertTrue(shown.toString(), shown.contains(app.getString(R.string.no_internet_login_dialog_message)));
            end(main);
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    @Test
    public void theTutorialShowsItsScreensAndSkipMarksItSeen() {
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        TutorialActivity activity = controller.get();
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.tutorial_screen_1_title)));

        find(activity.getWindow().getDecorView(), activity.getString(R.string.tutorial_bt_skip)).performClick();
        assertTrue(TutorialDataManager.Companion.isTutorialSeen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWidgetSetupBindsTheWidgetToThePickedAccount() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            OlderSignIn.signIn("anna@mail.example", "anna-secret");
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WidgetSetupActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
            ActivityController<WidgetSetupActivity> controller = Robolectric.buildActivity(WidgetSetupActivity.class, configure);
            controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            controller.setup();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetSetupActivity activity = controller.get();

            ListView accounts = findList(activity.getWindow().getDecorView());
            shadowOf(accounts).populateItems();
            View row = find(accounts, "anna@mail.example");
            while (row.getParent() != accounts) {
                row = (View) row.getParent();
            }
            int position = accounts.getPositionForView(row);
            accounts.performItemClick(row, position, accounts.getItemIdAtPosition(position));

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            EmmaAccountManager accountManager = ((EmmaApplication) app).getObjectGraph().get(EmmaAccountManager.class);
            assertEquals(accountManager.getActiveAccount().getMd5Hash(), new WidgetSettingsManager(app).getWidgetAccountMd5(7));
        } finally {
            oidc.stop();
            server.stop();
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
