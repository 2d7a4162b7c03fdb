/*
 * Stores at most one banner per placement in the "banner" table, through a single shared instance
 * built on AbstractDataSource. create serializes the JSON payload to text, removes the existing
 * rows for that placement and inserts the new row. getByPlacement reads it back, and cursorToModel
 * and modelToContentValues map between columns and BannerModel. The fullscreen flag is kept as an
 * integer, 1 or 0, both in the table and in the result of isFullscreen.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerDataSource extends AbstractDataSource {

    private BannerDataSource() {
        // cursorToModel reads columns by these positions (0 = id through 6 = updatedAt), so this
        // order and those indexes must change together.
        super.allColumns = new String[] {
                "id",
                "source",
                "placement",
                "isFullscreen",
                "payload",
                "createdAt",
                "updatedAt"
        };
        super.tableName = "banner";
    }

    private static class InstanceHolder {
        private static final BannerDataSource instance = new BannerDataSource();
    }

    public static BannerDataSource getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * payload must be non-null because toString is called on it. createdAt and updatedAt here are
     * in milliseconds from System.currentTimeMillis, while FileDataSource and PushDataSource store
     * seconds.
     */
    public synchronized BannerModel create(String source, String placement, JSONObject payload, boolean isFullscreen) {
        BannerModel model;
        ContentValues contentValues = new ContentValues();
        long timestamp = System.currentTimeMillis();
        int isFullscreenInt = isFullscreen ? 1 : 0;

        contentValues.put("source", source);
        contentValues.put("placement", placement);
        contentValues.put("payload", payload.toString());
        contentValues.put("isFullscreen", isFullscreenInt);
        contentValues.put("createdAt", timestamp);
        contentValues.put("updatedAt", timestamp);

        // Deleting before inserting keeps at most one row per placement, which lets getByPlacement
        // rely on findOne.
        deleteAll(placement);

        D360Logger.i("(BannerDataSource#create()) Values: " + contentValues.toString());
        model = (BannerModel) insert(contentValues);
        return model;
    }


    /**
     * Returns the number of deleted rows, or 0 when no database is available.
     */
    public synchronized int deleteAll(String placement) {
        int result = 0;

        if (sqlHelper != null && sqlHelper.getDatabase() != null) {
            result = sqlHelper.getDatabase().delete("banner", "placement = ?", new String[]{String.valueOf(placement)});
        }

        D360Logger.i("(BannerDataSource#deleteAll()) Deleting " + result + " objects, placement: " + placement);
        return result;
    }

    /**
     * "1=1" matches every row. Passing a where clause instead of null makes SQLiteDatabase.delete
     * return the real count of rows removed.
     */
    public synchronized int cleanTable() {
        int result = 0;

        if (sqlHelper != null && sqlHelper.getDatabase() != null) {
            result = sqlHelper.getDatabase().delete("banner", "1=1", null);
        }

        return result;
    }


    public synchronized BannerModel getByPlacement(String placement) {
        String selection = "placement =? ";
        String[] selectionArgs = {
                placement
        };

        return (BannerModel) findOne(selection, selectionArgs);
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();

        if ((model != null) && (model instanceof BannerModel)) {
            values.put("source", ((BannerModel) model).getSource());
            values.put("placement", ((BannerModel) model).getPlacement());
            values.put("payload", ((BannerModel) model).getPayload());
            // Booleans are stored as 1 or 0. cursorToModel reads the value back with getInt into
            // setIsFullscreen.
            values.put("isFullscreen", ((BannerModel) model).isFullscreen() ? 1 : 0);
            values.put("createdAt", ((BannerModel) model).getCreatedAt());
            values.put("updatedAt", ((BannerModel) model).getUpdatedAt());
        }
        return values;
    }

    @Override
    protected BannerModel cursorToModel(Cursor cursor) {
        BannerModel model = new BannerModel();
        boolean cursorValid = true;
        if (cursor != null) {
            try {
                model.setId(cursor.getInt(0));
                model.setSource(cursor.getString(1));
                model.setPlacement(cursor.getString(2));
                model.setIsFullscreen(cursor.getInt(3));
                model.setPayload(cursor.getString(4));
                model.setCreatedAt(cursor.getLong(5));
                model.setUpdatedAt(cursor.getLong(6));

            } catch (CursorIndexOutOfBoundsException e) {
                D360Logger.e("(BannerDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
                cursorValid = false;
            } catch (IllegalStateException e) {
                D360Logger.e("(BannerDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
                cursorValid = false;
            } catch (Exception e) {
                D360Logger.e("(BannerDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
                cursorValid = false;
            }
        } else {
            cursorValid = false;
        }

        return cursorValid ? model : null;
    }

    /**
     * Returns 1 only when the settings object contains "banner.fullscreen.enabled" and its value
     * is true. A JSONException from getBoolean, such as a missing or non-boolean value, is logged
     * and the method returns 0.
     */
    public int isFullscreen(JSONObject settings) {
        boolean isFullscreen = false;

        try {
            boolean hasKeyName = settings.has("banner.fullscreen.enabled");
            boolean keyNameValue = settings.getBoolean("banner.fullscreen.enabled");
            isFullscreen = (hasKeyName && keyNameValue);
        } catch (JSONException e) {
            D360Logger.e("(BannerDataSource#isFullscreen()) Invalid JSON. Message: " + e.getMessage());
        }

        return isFullscreen ? 1 : 0;
    }

}
