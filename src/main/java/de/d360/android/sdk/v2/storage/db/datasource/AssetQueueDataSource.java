/*
 * Keeps queued in-app assets in the "assets" SQLite table through one shared instance built on
 * AbstractDataSource. create builds a row from its arguments, deletes every row with the same
 * displayAt value, inserts the new row, and then has FileDataSource clean up files that no asset
 * row points to. Lookups return one row, either the newest for a displayAt value or the first for
 * a fileId. cursorToModel and modelToContentValues convert between rows and AssetQueueModel
 * objects by column position and by column name. The public methods are synchronized on the single
 * instance, so the delete-then-insert inside create cannot interleave with another synchronized
 * call on this object.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.D360Date;
import com.zenleren.sdk.utils.D360Logger;

import java.sql.Timestamp;

public class AssetQueueDataSource extends AbstractDataSource {

    private AssetQueueDataSource() {
        // cursorToModel reads values by position in exactly this order, so inserting or reordering
        // a name here without changing cursorToModel shifts every later field into the wrong
        // setter.
        super.allColumns = new String[] {
                "id",
                "fileId",
                "closeAction",
                "closeValue",
                "clickAction",
                "clickValue",
                "displayAt",
                "indirectTimeout",
                "createdAt",
                "campaignId",
                "campaignStepId",
                "overlayId",
                "senderId",
                "notificationId",
                "announcerNotificationId",
                "fullCampaignStepId",
                "fullscreen",
                "backgroundColor",
                "scaleMode",
                "bannerSource",
                "bannerExternalCampaignUrl",
                "campaignOpenCallback",
                "campaignClickCallback",
                "campaignCloseCallback",
                "campaignContext",
                "actionContext"
        };
        // deleteAll spells out the literal "assets" instead of using this field, so a table rename
        // must change both places.
        super.tableName = "assets";
    }

    /**
     * Compile-time String constants that callers can read as AssetQueueDataSource.TriggerType.NOW
     * without creating an instance of this inner class.
     */
    public class TriggerType {
        public static final String NOW="now";
        public static final String NEXT_START="nextStart";
        public static final String TRIGGER_FROM_NOTIFICATION="triggerFromNotification";

    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that creation happen once even with several threads. The private
     * constructor blocks any other instance.
     */
    private static class InstanceHolder {
        private static final AssetQueueDataSource instance = new AssetQueueDataSource();
    }

    public static AssetQueueDataSource getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Creates a new AssetQueue item, replacing the existing ones with the same displayAt
     *
     * @return AssetQueueModel
     */
    public synchronized AssetQueueModel create(long fileId, String closeAction, String closeValue, String clickAction, String clickValue, String displayAt, long indirectTimeout, String overlayId, String campaignId, String campaignStepId, String senderId, String notificationId, String announcerNotificationId, String fullCampaignStepId, String fullscreen, int backgroundColor, String scaleMode, String bannerSource, String bannerExternalCampaignUrl, String campaignOpenCallback, String campaignClickCallback, String campaignCloseCallback, String campaignContext, String actionContext) {
        AssetQueueModel model;
        ContentValues contentValues = new ContentValues();
        Timestamp timestamp = new Timestamp(D360Date.getCurrentDate().getTime());
        // createdAt is stored in whole seconds, for example 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        long createdAt = timestamp.getTime() / 1000;

        // These four ids are stored as empty strings instead of SQL NULL when absent. The other
        // String arguments, such as notificationId, are written as given and may be NULL.
        campaignId = (campaignId == null) ? "" : campaignId;
        campaignStepId = (campaignStepId == null) ? "" : campaignStepId;
        overlayId = (overlayId == null) ? "" : overlayId;
        senderId = (senderId == null) ? "" : senderId;

        contentValues.put("fileId", fileId);
        contentValues.put("closeAction", closeAction);
        contentValues.put("closeValue", closeValue);
        contentValues.put("clickAction", clickAction);
        contentValues.put("clickValue", clickValue);
        contentValues.put("displayAt", displayAt);
        contentValues.put("indirectTimeout", indirectTimeout);
        contentValues.put("createdAt", createdAt);
        contentValues.put("overlayId", overlayId);
        contentValues.put("campaignId", campaignId);
        contentValues.put("campaignStepId", campaignStepId);
        contentValues.put("senderId", senderId);
        contentValues.put("notificationId", notificationId);
        contentValues.put("announcerNotificationId", announcerNotificationId);
        contentValues.put("fullCampaignStepId", fullCampaignStepId);
        contentValues.put("fullscreen", fullscreen);
        contentValues.put("backgroundColor", backgroundColor);
        contentValues.put("scaleMode", scaleMode);
        contentValues.put("bannerSource", bannerSource);
        contentValues.put("bannerExternalCampaignUrl", bannerExternalCampaignUrl);
        contentValues.put("campaignOpenCallback", campaignOpenCallback);
        contentValues.put("campaignClickCallback", campaignClickCallback);
        contentValues.put("campaignCloseCallback", campaignCloseCallback);
        contentValues.put("campaignContext", campaignContext);
        contentValues.put("actionContext", actionContext);

        // Removing the old rows first means that, once create returns, the new row is the only one
        // holding this displayAt value.
        deleteAll(displayAt);
        D360Logger.i("(AssetQueueDataSource#create()) Values: " + contentValues.toString());
        model = (AssetQueueModel) insert(contentValues);
        // Runs after the insert so the new row's fileId already counts as referenced. The file of
        // any replaced row becomes unreferenced here and is marked and removed, unless another row
        // still uses it.
        FileDataSource.getInstance().removeUnused();
        return model;
    }

    /**
     * Returns the number of rows removed. It returns 0 without touching the database when the
     * helper or its database is null.
     */
    public synchronized int deleteAll(String displayAt) {
        int result = 0;
        if (sqlHelper != null && sqlHelper.getDatabase() != null) {
            result = sqlHelper.getDatabase().delete("assets", "displayAt = ?", new String[]{String.valueOf(displayAt)});
        }
        D360Logger.i("(AssetQueueDataSource#deleteAll()) Deleting " + result + " objects, type " + displayAt);

        return result;
    }

    /**
     * A null displayAt drops the filter and returns the newest row in the whole table. Otherwise
     * it returns the newest row with that value. "id DESC" makes the highest id win, so if rows 3
     * and 7 both match, row 7 comes back.
     */
    public synchronized AssetQueueModel getLastRecord(String displayAt) {
        AssetQueueModel model;

        String selection = null;
        String[] selectionArgs = null;
        String orderBy = "id DESC";
        if (displayAt != null) {
            selection = "displayAt = ?";
            selectionArgs = new String[]{displayAt};
        }

        model = (AssetQueueModel) findOne(selection, selectionArgs, orderBy);

        // Only a hit is logged. A null result from findOne is returned without a log entry.
        if (model != null) {
            if (displayAt != null)
                D360Logger.i("(AssetQueueDataSource#getLastRecord()) last '" + displayAt + "' asset: " + model.toString());
            else
                D360Logger.i("(AssetQueueDataSource#getLastRecord()) last asset: " + model.toString());
        }
        return model;
    }

    /**
     * FileDataSource.removeUnused treats a null result here as meaning the file is no longer used
     * by any asset.
     */
    public synchronized AssetQueueModel getByFileId(long fileId) {
        AssetQueueModel model = null;
        String selection = "fileId=? ";
        String[] selectionArgs = {
                Long.toString(fileId)
        };
        model = (AssetQueueModel) findOne(selection, selectionArgs);
        return model;
    }

    /**
     * Neither id nor anything else identifying the row is written, so these values can serve an
     * insert or an update. A null model or one of another type yields empty ContentValues.
     * actionContext is written through getActionContextAsString, and cursorToModel hands the
     * stored string back to setActionContext.
     */
    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        if ((model != null) && (model instanceof AssetQueueModel)) {
            values.put("fileId", ((AssetQueueModel) model).getFileId());
            values.put("closeAction", ((AssetQueueModel) model).getCloseAction());
            values.put("closeValue", ((AssetQueueModel) model).getCloseValue());
            values.put("clickAction", ((AssetQueueModel) model).getClickAction());
            values.put("clickValue", ((AssetQueueModel) model).getClickValue());
            values.put("displayAt", ((AssetQueueModel) model).getDisplayAt());
            values.put("indirectTimeout", ((AssetQueueModel) model).getIndirectTimeout());
            values.put("createdAt", ((AssetQueueModel) model).getCreatedAt());
            values.put("overlayId", ((AssetQueueModel) model).getOverlayId());
            values.put("campaignId", ((AssetQueueModel) model).getCampaignId());
            values.put("campaignStepId", ((AssetQueueModel) model).getCampaignStepId());
            values.put("senderId", ((AssetQueueModel) model).getSenderId());
            values.put("notificationId", ((AssetQueueModel) model).getNotificationId());
            values.put("announcerNotificationId", ((AssetQueueModel) model).getAnnouncerNotificationId());
            values.put("fullCampaignStepId", ((AssetQueueModel) model).getFullCampaignStepId());
            values.put("fullscreen", ((AssetQueueModel) model).getFullscreen());
            values.put("backgroundColor", ((AssetQueueModel) model).getBackgroundColor());
            values.put("scaleMode", ((AssetQueueModel) model).getScaleMode());
            values.put("bannerSource", ((AssetQueueModel) model).getBannerSource());
            values.put("bannerExternalCampaignUrl", ((AssetQueueModel) model).getBannerExternalCampaignUrl());
            values.put("campaignOpenCallback", ((AssetQueueModel) model).getCampaignOpenCallback());
            values.put("campaignClickCallback", ((AssetQueueModel) model).getCampaignClickCallback());
            values.put("campaignCloseCallback", ((AssetQueueModel) model).getCampaignCloseCallback());
            values.put("campaignContext", ((AssetQueueModel) model).getCampaignContext());
            values.put("actionContext", ((AssetQueueModel) model).getActionContextAsString());
        }
        return values;
    }

    @Override
    protected AssetQueueModel cursorToModel(Cursor cursor) {
        AssetQueueModel model = new AssetQueueModel();
        // i moves forward one column per read, so the error logs below report the position where
        // reading stopped.
        int i = 0;
        boolean cursorValid = true;
        if (cursor != null) {
            try {
                model.setId(cursor.getInt(i++));
                model.setFileId(cursor.getLong(i++));
                model.setCloseAction(cursor.getString(i++));
                model.setCloseValue(cursor.getString(i++));
                model.setClickAction(cursor.getString(i++));
                model.setClickValue(cursor.getString(i++));
                model.setDisplayAt(cursor.getString(i++));
                model.setIndirectTimeout(cursor.getLong(i++));
                model.setCreatedAt(cursor.getLong(i++));
                model.setCampaignId(cursor.getString(i++));
                model.setCampaignStepId(cursor.getString(i++));
                model.setOverlayId(cursor.getString(i++));
                model.setSenderId(cursor.getString(i++));
                model.setNotificationId(cursor.getString(i++));
                model.setAnnouncerNotificationId(cursor.getString(i++));
                model.setFullCampaignStepId(cursor.getString(i++));
                model.setFullscreen(cursor.getString(i++));
                model.setBackgroundColor(cursor.getInt(i++));
                model.setScaleMode(cursor.getString(i++));
                model.setBannerSource(cursor.getString(i++));
                model.setBannerExternalCampaignUrl(cursor.getString(i++));
                model.setCampaignOpenCallback(cursor.getString(i++));
                model.setCampaignClickCallback(cursor.getString(i++));
                model.setCampaignCloseCallback(cursor.getString(i++));
                model.setCampaignContext(cursor.getString(i++));
                // The last read uses i without incrementing it. At this point i is 25, the 26th
                // and final entry of allColumns.
                model.setActionContext(cursor.getString(i));
            } catch (CursorIndexOutOfBoundsException e) {
                D360Logger.e("(AssetQueueDataSource#cursorToModel()) CursorOutOfBoundsException caught. i: " + i + "; Message: " + e.getMessage());
                cursorValid = false;
            } catch (IllegalStateException e) {
                D360Logger.e("(AssetQueueDataSource#cursorToModel()) IllegalStateException caught. i: " + i + "; Message: " + e.getMessage());
                cursorValid = false;
            } catch (Exception e) {
                D360Logger.e("(AssetQueueDataSource#cursorToModel()) Exception caught. i: " + i + "; Message: " + e.getMessage());
                cursorValid = false;
            }
        } else {
            cursorValid = false;
        }

        return cursorValid ? model : null;
    }

}
