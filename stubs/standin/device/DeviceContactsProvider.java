// Stand-in for the device's contacts provider (com.android.contacts), which Robolectric lacks: raw
// contacts, their data rows and groups in an in-memory SQLite database, with the provider's sync
// rules: a write by an app marks the raw contact (or group) dirty and its delete only flags it
// deleted, while a write with caller_is_syncadapter=true is taken as it is and deletes for good.
// Each raw contact is its own contact (contact_id is the raw contact's id, also its lookup key).
// Email rows are also served under data/emails and looked up by address (data/emails/lookup/ADDRESS).
package standin.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps raw contacts, data rows and groups in one in-memory SQLite database and serves them by uri
 * path. Unlike the platform's contacts provider, each raw contact stands as its own contact
 * instead of being joined with matching ones, no write notifies content observers, and the version
 * column stays at its default of 1 where the platform raises it on each change.
 */
public class DeviceContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        String sync = ", sourceid TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0";
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT, "
                + "account_type TEXT, display_name TEXT, version INTEGER DEFAULT 1" + sync + ")");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, "
                + "mimetype TEXT, is_primary INTEGER DEFAULT 0");
        for (int i = 1; i <= 14; i++) {
            data.append(", data").append(i).append(" TEXT");
        }
        db.execSQL(data.append(", data15 BLOB)").toString());
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, title TEXT, "
                + "notes TEXT, group_visible INTEGER DEFAULT 0" + sync + ")");
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id, raw_contacts.account_name AS account_name, "
                + "raw_contacts.account_type AS account_type, raw_contacts.display_name AS display_name, raw_contacts._id AS lookup, "
                + "(SELECT photo._id FROM data photo WHERE photo.raw_contact_id = data.raw_contact_id AND photo.mimetype = '"
                + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "') AS photo_id FROM data "
                + "JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id WHERE raw_contacts.deleted = 0");
        return true;
    }

    /** The table of a uri, or null for a path this provider doesn't serve. */
    private static String table(Uri uri) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        switch (path) {
            case "raw_contacts":
            case "data":
            case "groups":
                return path;
            default:
                // An unknown path gives null here, and 0 from update and delete, where the
                // platform's provider throws.
                return null;
        }
    }

    private static boolean bySyncAdapter(Uri uri) {
        return "true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
    }

    /** Whether the uri names a row by its id (its second path segment). */
    private static boolean namesRow(Uri uri) {
        return uri.getPathSegments().size() == 2 && uri.getLastPathSegment().matches("\\d+");
    }

    /** The selection narrowed to the row id that the uri names, if it names one. */
    private static String selection(Uri uri, String selection) {
        if (!namesRow(uri)) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /** The selection's arguments, after the row id that the uri names, if it names one. */
    private static String[] arguments(Uri uri, String[] selectionArgs) {
        if (!namesRow(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(ContentUris.parseId(uri)));
        if (selectionArgs != null) {
            args.addAll(List.of(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        List<String> path = uri.getPathSegments();
        if ("data".equals(table) && path.size() > 1 && "emails".equals(path.get(1))) {
            // The email rows (data/emails), or those of one address (data/emails/lookup/ADDRESS).
            List<String> args = new ArrayList<>(List.of(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE));
            String where = "mimetype=?";
            if (path.size() == 4 && "lookup".equals(path.get(2))) {
                where += " AND data1=?";
                args.add(path.get(3));
            }
            if (selectionArgs != null) {
                args.addAll(List.of(selectionArgs));
            }
            return db.query("view_data", projection, selection == null ? where : where + " AND (" + selection + ")",
                    args.toArray(new String[0]), null, null, sortOrder);
        }
        return db.query("data".equals(table) ? "view_data" : table, projection, selection(uri, selection), arguments(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the platform's provider gives the MIME type of the raw contact,
        // data row or group that the uri names.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        if (!"data".equals(table) && !bySyncAdapter(uri) && !row.containsKey("dirty")) {
            row.put("dirty", 1);
        }
        long id = db.insert(table, null, row);
        if ("raw_contacts".equals(table)) {
            ContentValues contact = new ContentValues();
            contact.put("contact_id", id);
            db.update("raw_contacts", contact, "_id=?", new String[]{String.valueOf(id)});
        } else if ("data".equals(table)) {
            long rawContactId = row.getAsLong("raw_contact_id");
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                // Only a structured-name row sets the display name here, and only by joining its
                // parts with spaces; the platform's provider also falls back to other rows, such
                // as an email or phone, and formats names by locale.
                String display = row.getAsString("data1");
                if (display == null) {
                    // Without a display name the provider composes it from the name's parts
                    // (prefix, given, middle, family, suffix).
                    StringBuilder parts = new StringBuilder();
                    for (String key : new String[]{"data4", "data2", "data5", "data3", "data6"}) {
                        String part = row.getAsString(key);
                        if (part != null && !part.isEmpty()) {
                            parts.append(parts.length() > 0 ? " " : "").append(part);
                        }
                    }
                    display = parts.length() > 0 ? parts.toString() : null;
                }
                name.put("display_name", display);
                db.update("raw_contacts", name, "_id=?", new String[]{String.valueOf(rawContactId)});
            }
            if (!bySyncAdapter(uri)) {
                markDirty(List.of(rawContactId));
            }
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        String where = selection(uri, selection);
        selectionArgs = arguments(uri, selectionArgs);
        List<Long> rawContactIds = "data".equals(table) ? rawContactIds(where, selectionArgs) : List.of();
        ContentValues row = new ContentValues(values);
        if (!"data".equals(table) && !bySyncAdapter(uri) && !row.containsKey("dirty")) {
            row.put("dirty", 1);
        }
        int count = db.update(table, row, where, selectionArgs);
        if (!bySyncAdapter(uri)) {
            markDirty(rawContactIds);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        String where = selection(uri, selection);
        selectionArgs = arguments(uri, selectionArgs);
        if ("data".equals(table)) {
            List<Long> rawContactIds = rawContactIds(where, selectionArgs);
            int count = db.delete("data", where, selectionArgs);
            if (!bySyncAdapter(uri)) {
                markDirty(rawContactIds);
            }
            return count;
        }
        if (!bySyncAdapter(uri)) {
            ContentValues flags = new ContentValues();
            flags.put("deleted", 1);
            flags.put("dirty", 1);
            return db.update(table, flags, where, selectionArgs);
        }
        if ("raw_contacts".equals(table)) {
            db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + (where == null ? "1" : where) + ")",
                    selectionArgs == null ? new Object[0] : selectionArgs);
        }
        return db.delete(table, where, selectionArgs);
    }

    private List<Long> rawContactIds(String where, String[] selectionArgs) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query(true, "data", new String[]{"raw_contact_id"}, where, selectionArgs, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    private void markDirty(List<Long> rawContactIds) {
        for (long id : rawContactIds) {
            db.execSQL("UPDATE raw_contacts SET dirty = 1 WHERE _id = ?", new Object[]{id});
        }
    }

    /**
     * Prints the device's contacts, as a contacts app lists them: each raw contact that isn't
     * deleted, with its account, and its data rows that hold a value (kind and value).
     */
    public static void print(android.content.ContentResolver resolver, java.io.PrintStream out) {
        out.println("[contacts]");
        try (Cursor contacts = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"_id", "display_name", "account_name", "account_type"}, "deleted=0", null, "_id")) {
            while (contacts != null && contacts.moveToNext()) {
                out.println(contacts.getString(1) + " (" + contacts.getString(2) + ", " + contacts.getString(3) + ")");
                try (Cursor data = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"mimetype", "data1"},
                        "raw_contact_id=?", new String[]{contacts.getString(0)}, "_id")) {
                    while (data != null && data.moveToNext()) {
                        String kind = data.getString(0);
                        if (data.isNull(1)) {
                            continue;
                        }
                        out.println("  " + kind.substring(kind.lastIndexOf('/') + 1) + ": " + data.getString(1));
                    }
                }
            }
        }
    }
}
