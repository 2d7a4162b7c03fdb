package de.meldalio.mail.emma.activities;

import static standin.device.OlderSignIn.await;

import android.database.Cursor;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's contacts sync: once the account opens, the sync that it requests for
 * com.android.contacts puts the account's server contacts into the device's contacts.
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
            await(() -> {
                List<String> names = new ArrayList<>();
                try (Cursor c = s.app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY}, "account_name=?", new String[]{"anna@mail.example"}, null)) {
                    while (c.moveToNext()) {
                        names.add(c.getString(0));
                    }
                }
                return names.contains("Ben Kraus") && names.contains("Carla Weber") ? names : null;
            });
        }
    }
}
