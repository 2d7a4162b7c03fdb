/*
 * Drives several older-generation screens the way the program opens them, then checks the outcome
 * on the server, on the stored preferences or on the views. Most tests sign in through an
 * OlderSignIn session and wait for the folders or the inbox first; the tutorial test opens its
 * activity without one. The await helper polls until its lambda returns something other than null.
 * The private helpers openAccountSettings, draftsList and findList search the shown view tree or
 * fragment managers, so the tests can reach a preference, the drafts list or the widget's account
 * list.
 */
package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.open;
import static standin.device.OlderSignIn.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.dialogs.AddNewFolderDialog;
import de.meldalio.mail.emma.fragments.FolderListFragment;
import de.meldalio.mail.emma.fragments.SettingsFragment;
import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;
import de.meldalio.mail.emma.tutorial.TutorialActivity;
import de.meldalio.mail.emma.tutorial.TutorialDataManager;
import de.meldalio.mail.emma.view.message.recyclerview.DraftMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.widget.WidgetSettingsManager;
import de.meldalio.mail.util.PopupFactory;
import mail.telekom.de.model.preferences.UserPreferences;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceNetwork;
import standin.device.OlderSignIn;
import standin.device.StartApp;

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
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            // The folders must have loaded first, so the active account that the dialog is given
            // is the opened one.
            s.openMain(null).awaitFolders();

            // The folder list menu's new folder entry.
            EmmaAccountManager accounts = ((EmmaApplication) s.app).getObjectGraph().get(EmmaAccountManager.class);
            // The dialog opens as the folder list's new folder menu entry opens it. Its name
            // picker is the latest AlertDialog.
            AddNewFolderDialog.selectRoot(s.main.get(), FolderListFragment.TAG, accounts.getActiveAccount(), false, null);
            AlertDialog namePicker = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
            // The name field is the first child of the dialog's custom frame.
            EditText name = (EditText) ((FrameLayout) namePicker.findViewById(android.R.id.custom)).getChildAt(0);
            name.setText("Trips");
            namePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Any path ending in Trips counts, so the check passes whether the server keeps the
            // folder at the top or under a parent, such as INBOX/Trips.
            await(() -> s.server.getAccount("anna@mail.example").folders.keySet().stream().anyMatch(path -> path.endsWith("Trips")) ? true : null);
        }
    }

    /** The drawer's settings list opens the account's settings, whose display name goes to Spica. */
    @Test
    public void theAccountSettingsSetTheDisplayNameOnSpica() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            UserSpecificSettingsFragment account = openAccountSettings(s);
            // The preference is looked up by its key string and awaited, because the settings list
            // may not have built its preferences yet.
            EditTextPreference name = await(() -> (EditTextPreference) account.findPreference(s.app.getString(R.string.KEY_USER_DISPLAY_NAME)));
            // The name dialog's OK.
            name.getOnPreferenceChangeListener().onPreferenceChange(name, "Anna from Sales");

            // The server keeps the display name under lisa.send.realname as its stringValue, and
            // the name reaches it only after the app sends the change.
            await(() -> "Anna from Sales".equals(s.server.getAccount("anna@mail.example").preferences.get("lisa.send.realname").optString("stringValue")) ? true : null);
        }
    }

    /** The account's push checkbox switched while offline is refused and leaves the stored setting. */
    @Test
    public void thePushSettingSwitchedOfflineStaysAsItWas() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            UserSpecificSettingsFragment account = openAccountSettings(s);
            CheckBoxPreference push = await(() -> (CheckBoxPreference) account.findPreference(s.app.getString(R.string.KEY_USER_PUSH_NOTIFICATION)));
            UserPreferences preferences = ((EmmaApplication) s.app).getObjectGraph().get(EmmaAccountManager.class).getActiveAccount().getUserPreferences(s.app);
            // The stored state is read before the switch, so the test can compare against it
            // afterwards.
            int before = preferences.getUserPushNotificationSettingState();

            // The network is off only around the listener call and is turned on again before the
            // check, so later session steps run online.
            DeviceNetwork.turn(s.app, false);
            // The checkbox is asked to flip to the opposite of its shown state, as a tap would.
            push.getOnPreferenceChangeListener().onPreferenceChange(push, !push.isChecked());
            DeviceNetwork.turn(s.app, true);
            // Checked right after the offline call: the stored value must be unchanged.
            assertEquals(before, preferences.getUserPushNotificationSettingState());
        }
    }

    /** The account's email recall checkbox switched while offline is refused and leaves the stored setting. */
    @Test
    public void theEmailRecallSettingSwitchedOfflineStaysAsItWas() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            UserSpecificSettingsFragment account = openAccountSettings(s);
            CheckBoxPreference recall = await(() -> (CheckBoxPreference) account.findPreference(s.app.getString(R.string.KEY_EMAIL_RECALL)));
            UserPreferences preferences = ((EmmaApplication) s.app).getObjectGraph().get(EmmaAccountManager.class).getActiveAccount().getUserPreferences(s.app);
            // The stored value, not the checkbox, decides the flip, so the requested change always
            // differs from what is stored.
            boolean before = preferences.isEmailRecall();

            DeviceNetwork.turn(s.app, false);
            recall.getOnPreferenceChangeListener().onPreferenceChange(recall, !before);
            DeviceNetwork.turn(s.app, true);
            assertEquals(before, preferences.isEmailRecall());
        }
    }

    /** The drafts list's loading row, shown and hidden again, is told to the list each time. */
    @Test
    public void theDraftsListTellsTheListOfItsLoadingRow() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            standin.spica.SpicaServer.Mail draft = new standin.spica.SpicaServer.Mail();
            draft.subject = "Plan for Sunday";
            draft.sender = new org.json.JSONObject().put("email", "anna@mail.example");
            // The draft is put into INBOX/Drafts before the inbox opens, so the first sync brings
            // it.
            s.server.deliver("anna@mail.example", "INBOX/Drafts", draft);
            s.openMain(null).openInbox();
            // Back leaves the inbox for the folder list, from which the drafts folder is opened by
            // its shown name.
            s.main.get().onBackPressed();
            s.openFolder(s.app.getString(R.string.folder_list_name_DRAFTS), "Plan for Sunday");

            RecyclerView list = await(() -> draftsList(s.root));
            DraftMessageHeaderRecycleViewAdapter drafts = (DraftMessageHeaderRecycleViewAdapter) list.getAdapter();
            // The observer mirrors the notifications: onChanged resets the count to the adapter's,
            // and inserts and removals add or subtract. For example, with one draft, an insert of
            // one loading row takes told from 1 to 2, matching a count of 2. Hiding the row then
            // takes it back to 1.
            int[] told = {drafts.getItemCount()};
            drafts.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override public void onChanged() { told[0] = drafts.getItemCount(); }
                @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
                @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
            });

            drafts.showLoadingView();
            // A count that differs here means the adapter changed its rows without notifying
            // observers.
            assertEquals(drafts.getItemCount(), told[0]);
            drafts.hideLoadingView();
            assertEquals(drafts.getItemCount(), told[0]);
        }
    }

    /** Opens the account's settings as the drawer's settings entry does; the list's second row is the account. */
    private static UserSpecificSettingsFragment openAccountSettings(OlderSignIn.Session s) throws Exception {
        s.openMain(null).awaitFolders();
        SettingsFragment settings = SettingsFragment.newInstance();
        // commitNow runs the transaction at once, so the settings list view exists on the next
        // line.
        s.main.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, settings).commitNow();
        ListView rows = settings.getListView();
        View accountRow = await(() -> find(rows, "anna@mail.example"));
        // Position 1 is the account row; its id is taken from the same position.
        rows.performItemClick(accountRow, 1, rows.getItemIdAtPosition(1));
        // The account settings are found through the framework fragment manager, not the support
        // manager that took the settings fragment.
        return await(() -> (UserSpecificSettingsFragment) s.main.get().getFragmentManager().findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME));
    }

    // Searches depth first for the first RecyclerView whose adapter is the drafts adapter. It
    // returns null when none is shown, so await keeps polling.
    private static RecyclerView draftsList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DraftMessageHeaderRecycleViewAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = draftsList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The floating error popup, as MainActivity shows it when a result comes back offline. */
    @Test
    public void anErrorPopupShowsItsMessage() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            // The popup is shown on the session's main activity.
            PopupFactory.showFloatingError(s.openMain(null).main.get(), "test", R.string.no_internet_login_dialog_message);
            // Idling the main looper runs the work the popup posted, so it is showing before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            // PopupFactory keeps the popup it showed last in this static field.
            PopupWindow popup = PopupFactory.currPopup;
            assertTrue(popup.isShowing());
            // The texts of every view under the popup's content are collected, so the message can
            // be found wherever the layout puts it.
            List<String> shown = texts(popup.getContentView(), new ArrayList<>());
            assertTrue(shown.toString(), shown.contains(s.app.getString(R.string.no_internet_login_dialog_message)));
        }
    }

    @Test
    public void theTutorialShowsItsScreensAndSkipMarksItSeen() {
        // The tutorial is opened with no intent and no session.
        TutorialActivity activity = open(TutorialActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.tutorial_screen_1_title)));

        // The skip button is found by its text and clicked.
        find(activity.getWindow().getDecorView(), activity.getString(R.string.tutorial_bt_skip)).performClick();
        assertTrue(TutorialDataManager.Companion.isTutorialSeen(activity));
        // Skip both stores that the tutorial was seen and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWidgetSetupBindsTheWidgetToThePickedAccount() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            // Widget id 7 is passed in, and the same id is used below to read the stored account
            // back.
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(s.app, WidgetSetupActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
            WidgetSetupActivity activity = open(WidgetSetupActivity.class, configure).get();
            shadowOf(Looper.getMainLooper()).idle();

            ListView accounts = findList(activity.getWindow().getDecorView());
            // populateItems makes the list create its row views, so the account's text can be
            // found.
            shadowOf(accounts).populateItems();
            View row = find(accounts, "anna@mail.example");
            // find returns the matching view, which may sit inside a row; climbing to the list's
            // direct child gives a view that getPositionForView can place.
            while (row.getParent() != accounts) {
                row = (View) row.getParent();
            }
            int position = accounts.getPositionForView(row);
            // The click goes to the row at its own position with that position's id, as a tap on
            // the row would.
            accounts.performItemClick(row, position, accounts.getItemIdAtPosition(position));

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            EmmaAccountManager accountManager = ((EmmaApplication) s.app).getObjectGraph().get(EmmaAccountManager.class);
            // The setup stores the picked account's MD5 hash under the widget's id.
            assertEquals(accountManager.getActiveAccount().getMd5Hash(), new WidgetSettingsManager(s.app).getWidgetAccountMd5(7));
        }
    }

    // Searches depth first and returns the first ListView in the tree. On the widget setup screen
    // that is the account list, or null when no list is shown.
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
