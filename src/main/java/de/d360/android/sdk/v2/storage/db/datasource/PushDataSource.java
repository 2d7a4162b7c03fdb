/*
 * Keeps a log of received pushes in the "push" table, one row per create call keyed by senderId,
 * with duplicate counters starting at zero. A single shared instance built on AbstractDataSource
 * handles inserts and lookups by senderId. Rows received at least PUSH_TTL seconds ago are listed
 * by findAllToRemove and deleted one at a time by removeOld.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.PushModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.util.ArrayList;

public class PushDataSource extends AbstractDataSource {

    /**
     * 35 × 24 × 3600 = 3,024,000 seconds.
     */
    public static final int PUSH_TTL = 35 * 24 * 3600; // How long a push receiver log is kept in the storage - 35 days (in seconds)

    private PushDataSource() {
        // cursorToModel reads these columns by position 0 to 4, so this order must stay in step
        // with it.
        super.allColumns = new String[] {
                "id",
                "senderId",
                "receivedTimestamp",
                "lastDuplicatedTimestamp",
                "duplicatedCount"
        };
        super.tableName = "push";
    }

    private static class InstanceHolder {
        private static final PushDataSource instance = new PushDataSource();
    }

    public static PushDataSource getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * receivedTimestamp is in seconds, and both duplicate fields start at 0.
     */
    public synchronized PushModel create(String senderId) {
        PushModel model;
        ContentValues contentValues = new ContentValues();
        long timestamp = D360Time.currentTimestampSeconds();

        contentValues.put("senderId", senderId);
        contentValues.put("receivedTimestamp", timestamp);
        contentValues.put("lastDuplicatedTimestamp", 0);
        contentValues.put("duplicatedCount", 0);

        model = (PushModel) insert(contentValues);
        return model;
    }


    public synchronized PushModel getBySenderId(String senderId) {
        String selection = "senderId =? ";
        String[] selectionArgs = {
                senderId
        };

        return (PushModel) findOne(selection, selectionArgs);
    }


    /**
     * The cutoff is the current second minus PUSH_TTL, and the comparison is inclusive. For
     * example, at 4,000,000 the cutoff is 976,000, and a row received at exactly 976,000 is
     * selected.
     */
    public synchronized ArrayList<PushModel> findAllToRemove() {
        String selection = "receivedTimestamp<=? ";
        String[] selectionArgs = {
                Long.toString(D360Time.currentTimestampSeconds() - PUSH_TTL)
        };

        return (ArrayList<PushModel>) findAll(selection, selectionArgs, null, 0);
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        // id is not written, so these values can serve both insert and update. A null model or one
        // of another type yields empty ContentValues.
        if ((model != null) && (model instanceof PushModel)) {

            values.put("senderId", ((PushModel) model).getSenderId());
            values.put("receivedTimestamp", ((PushModel) model).getReceivedTimestamp());
            values.put("lastDuplicatedTimestamp", ((PushModel) model).getLastDuplicatedTimestamp());
            values.put("duplicatedCount", ((PushModel) model).getDuplicatedCount());
        }
        return values;
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {
        // Any exception while reading returns null rather than a partly filled model.
        PushModel model = new PushModel();
        boolean cursorValid = true;
        if (cursor != null) {
            try {
                model.setId(cursor.getLong(0));
                model.setSenderId(cursor.getString(1));
                model.setReceivedTimestamp(cursor.getLong(2));
                model.setLastDuplicatedTimestamp(cursor.getLong(3));
                model.setDuplicatedCount(cursor.getLong(4));

            } catch (CursorIndexOutOfBoundsException e) {
                D360Logger.e("(PushDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
                cursorValid = false;
            } catch (IllegalStateException e) {
                D360Logger.e("(PushDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
                cursorValid = false;
            } catch (Exception e) {
                D360Logger.e("(PushDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
                cursorValid = false;
            }
        } else {
            cursorValid = false;
        }

        return cursorValid ? model : null;
    }

    /**
     * Deleting the old push records from storage.
     *
     * @return removedPushes int - count of deleted records
     */
    public int removeOld() {

        // Each expired row is deleted through the base class one at a time. The count is the
        // number of rows findAllToRemove returned.
        int removedPushes = 0;

        //Remove old pushes
        ArrayList<PushModel> pushModels = PushDataSource.getInstance().findAllToRemove();
        for (PushModel pushModel : pushModels) {
            PushDataSource.getInstance().delete(pushModel);
            removedPushes++;
        }

        D360Logger.d("(PushDataSource#removeOld()) old pushes deleted: " + removedPushes);

        return removedPushes;
    }
}
