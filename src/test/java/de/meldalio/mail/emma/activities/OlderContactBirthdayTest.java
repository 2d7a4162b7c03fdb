package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static standin.device.OlderSignIn.await;

import android.database.Cursor;
import android.provider.ContactsContract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import mail.telekom.de.model.contacts.EventDate;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's contacts sync writes a server contact's birthday into the device's
 * contacts; a birthday without a year keeps its day and month there. A class of its own, as the
 * contacts sync's adapter outlives a test within one JVM.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderContactBirthdayTest {

    @Test
    public void aBirthdayWithoutAYearOnThe29thOfFebruaryKeepsItsDay() throws Exception {
        StartApp.installContacts();
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            // The server writes a birthday without a year with the year 4000.
            s.server.changeContact("anna@mail.example", new JSONObject().put("first", "Eva").put("last", "Roth").put("birthday", "4000-02-29"));
            s.openMain(null).awaitFolders();
            String birthday = await(() -> birthday(s, "Eva Roth"));
            assertEquals("02-29", birthday.substring(birthday.length() - 5));
            // Read back from the device, as the sync does, the birthday still has no year.
            assertFalse(birthday, EventDate.parse(birthday).hasYear());
        }
    }

    /** The start date of the birthday row of the device's contact with that name, or null. */
    private static String birthday(OlderSignIn.Session s, String name) {
        try (Cursor c = s.app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Event.START_DATE}, "display_name=? AND mimetype=? AND data2=?",
                new String[]{name, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)}, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }
}
