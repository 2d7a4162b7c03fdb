/*
 * Reads, inserts and deletes folder rows for one account through a ContentResolver at the folders
 * content URI, and scopes every query and delete by the account's MD5 hash in the "account"
 * column. The resolver is field-injected from the context's object graph in the constructor, so
 * all three data methods depend on that injection having happened. getFolders turns rows into
 * FolderEntry id/path pairs. insertFolders stamps each folder with the hash and bulk-inserts them,
 * and deleteFolders removes rows by id inside the same account scope.
 */
package mail.telekom.de.database.dao;

import de.meldalio.mail.database.Contract;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.shared.core.data.folder.FolderEntry;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class FolderListDao implements Injectable {

    /**
     * The column order is part of the contract: getFolders reads index 0 as the id and index 1 as
     * the path.
     */
    public static final String[] PROJECTION = {
            "_id",
            "path"
    };

    @Inject
    public ContentResolver contentResolver;

    public FolderListDao(Context context) {
        inject(context);
    }

    /**
     * When the context is not an ObjectGraphProvider nothing is injected, contentResolver stays
     * null, and any later data call throws NullPointerException.
     */
    public final void inject(Context context) {
        if (context instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        }
    }

    /**
     * Never returns null: a null cursor or an empty result gives an empty list, and a failing
     * query throws instead of returning.
     */
    public List<FolderEntry> getFolders(EmmaAccount account) {
        List<FolderEntry> result = null;
        String[] selectionArgs = new String[]{account.getMd5Hash()};
        // Try-with-resources closes the cursor even if building a FolderEntry throws, and it skips
        // closing when query returned null.
        try (Cursor cursor = contentResolver.query(Contract.Folders.CONTENT_URI, PROJECTION, "account=?", selectionArgs, null)) {
            result = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FolderEntry folder = new FolderEntry(cursor.getLong(0), cursor.getString(1));
                    result.add(folder);
                } while (cursor.moveToNext());
            }
        }
        return result;
    }

    public void insertFolders(EmmaAccount account, FolderList folders) {
        String md5Hash = account.getMd5Hash();

        // values[i] lines up with folders.get(i), so the bulk insert keeps the list's order.
        final ContentValues[] values = new ContentValues[folders.size()];
        for (int i = 0; i < folders.size(); i++) {
            Folder folder = folders.get(i);
            // This writes the account hash onto the caller's Folder objects as well as into
            // the insert values.
            folder.setAccountRecursive(md5Hash);
            values[i] = folder.toContentValues();
        }

        // The debug dump runs only when an INBOX folder is present, and the second line prints
        // values[0], the list's first folder.
        Folder folder = folders.getByPath("INBOX");
        if(folder != null) {
            Logger.debug("DB_DUMP", "Processor#SPICAobject  : " + folder.getFolderPath().getPath() + " [Unseed: " + folder.getUnseenCount() + ", MD5: " + account.getMd5Hash());
            Logger.debug("DB_DUMP", "Processor#ContentValue : " + values[0].getAsString("path") + " [Unseed: " + values[0].getAsString("unread_count") + ", MD5: " + values[0].getAsString("account"));
        }

        contentResolver.bulkInsert(Contract.Folders.CONTENT_URI, values);
        Logger.debug("FOLDER_LIST_CURSOR_LOG", "contentResolver.bulkInsert(Contract.Folders.CONTENT_URI, values); finished");
    }

    public void deleteFolders(EmmaAccount account, List<Long> serverIds) {
        int size = serverIds.size();
        // An empty id list returns without issuing a delete.
        if (size > 0) {
            String[] selectionArgs = new String[size + 1];
            selectionArgs[0] = account.getMd5Hash();

            StringBuilder sb = new StringBuilder();
            // For ids [5, 9] the builder produces "(account =? ) AND (_id IN (?,?))" with
            // arguments [hash, "5", "9"]. The hash takes slot 0, which is why the array holds size
            // + 1 entries.
            sb.append('(').append("account").append(" =? ").append(')').append(" AND ").append('(');
            sb.append("_id").append(" IN (");
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append("?");
                selectionArgs[i + 1] = Long.toString(serverIds.get(i));
            }
            sb.append("))");

            contentResolver.delete(Contract.Folders.CONTENT_URI, sb.toString(), selectionArgs);
        }
    }
}
