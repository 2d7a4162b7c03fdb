package de.meldalio.mail.emma.activities;

import static standin.device.OlderSignIn.await;

import android.accounts.Account;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.sync.ContactSyncService;
import mail.telekom.de.model.preferences.EmmaPreferences;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's contacts sync: once the account opens, the sync that it requests for
 * com.android.contacts puts the account's server contacts into the device's contacts, and a later
 * sync brings the server's changes there.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderContactSyncTest {

    @Test
    public void theAccountsServerContactsReachTheDevicesContacts() throws Exception {
        StartApp.installContacts();
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.openMain(null).awaitFolders();
            await(() -> names(s).containsAll(Arrays.asList("Ben Kraus", "Carla Weber")) ? true : null);

            // A later sync brings the server's changes: Ben changed, Carla removed, Dana added.
            for (JSONObject contact : new ArrayList<>(s.server.getAccount("anna@mail.example").contacts.values())) {
                JSONObject change = new JSONObject().put("contactId", contact.getString("contactId"));
                s.server.changeContact("anna@mail.example", "Ben".equals(contact.optString("first"))
                        ? change.put("first", "Ben").put("last", "Kraus-Lang") : change.put("removed", true));
            }
            s.server.changeContact("anna@mail.example", new JSONObject().put("first", "Dana").put("last", "Vogel"));
            long[] requested = {0};
            await(() -> {
                if (names(s).equals(Arrays.asList("Ben Kraus-Lang", "Dana Vogel"))) {
                    return true;
                }
                if (System.currentTimeMillis() - requested[0] > 3000) {
                    // As the app's start does: the pause between syncs cleared, then a sync asked for.
                    requested[0] = System.currentTimeMillis();
                    new EmmaPreferences(s.app).removeSyncTime("anna@mail.example");
                    Bundle manual = new Bundle();
                    manual.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                    ContentResolver.requestSync(new Account("anna@mail.example", "de.meldalio.mail"), ContactsContract.AUTHORITY, manual);
                }
                return null;
            });
        }
    }

    /** A server contact's telephone number of unknown type reaches the device's contact. */
    @Test
    public void aNumberOfUnknownTypeReachesTheDevicesContact() throws Exception {
        // The sync service keeps its adapter, with its app, in a static field: each test's app
        // needs its own.
        ContactSyncService.staticSyncAdapterSingleton = null;
        StartApp.installContacts();
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            s.server.changeContact("anna@mail.example", new JSONObject().put("first", "Eva").put("last", "Roth")
                    .put("telephoneNumbers", new JSONArray().put(new JSONObject().put("number", "030 1234").put("telephoneType", "UNKNOWN"))));
            s.openMain(null).awaitFolders();
            await(() -> {
                try (Cursor c = s.app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        "display_name=? AND mimetype=?", new String[]{"Eva Roth", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null)) {
                    return c.moveToNext() && "030 1234".equals(c.getString(0)) ? true : null;
                }
            });
        } finally {
            ContactSyncService.staticSyncAdapterSingleton = null;
        }
    }

    private static List<String> names(OlderSignIn.Session s) {
        List<String> names = new ArrayList<>();
        try (Cursor c = s.app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY}, "account_name=?", new String[]{"anna@mail.example"}, null)) {
            while (c.moveToNext()) {
                names.add(String.valueOf(c.getString(0)));
            }
        }
        Collections.sort(names);
        return names;
    }
}
