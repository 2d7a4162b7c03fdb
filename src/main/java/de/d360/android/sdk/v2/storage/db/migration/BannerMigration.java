/*
 * Copies banner definitions from the SDK config's banner section into rows of the "banner" table
 * of the given database. execute() walks each entry of that section and picks the inner "params"
 * object or, failing that, the "payload" object itself. It hands that object to
 * saveBannerPayload(), which builds one row and inserts it. Errors are logged per entry, so one
 * bad entry does not stop the others.
 */
package de.d360.android.sdk.v2.storage.db.migration;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for migrating old config to new database table.
 *
 */
public class BannerMigration implements MigrationInterface {

    private SdkConfigBroker mSdkConfigBroker; // SDK config broker
    private SQLiteDatabase mDataBase;

    /**
     * Constructor
     *
     * @param sdkConfigBroker SdkConfigBroker instance
     * @param dataBase SQLiteDatabase instance
     */
    public BannerMigration(SdkConfigBroker sdkConfigBroker, SQLiteDatabase dataBase) {
        this.mSdkConfigBroker = sdkConfigBroker;
        this.mDataBase = dataBase;
    }

    /**
     * Tries to transfer banner config from old config to new database table
     */
    @Override
    public void execute() {
        JSONObject banners = mSdkConfigBroker.getConfigSection(SdkConfigBroker.ConfigSection.BANNER_CONFIG);
        if (null != banners) {
            JSONObject payloadForPartnerId;
            /* open for each partner id payload */
            for(int i = 0; i < banners.length(); i++) {
                // Reset on each pass so that a failed read cannot reuse the previous entry's
                // params object.
                payloadForPartnerId = null;
                JSONObject payload = null;
                try {
                    // Entries are looked up by key position in names(). A missing or non-object
                    // "payload" throws and leaves payload null, so nothing is saved for that
                    // entry.
                    payload = banners.getJSONObject(banners.names().getString(i)).getJSONObject("payload");
                    payloadForPartnerId = payload.getJSONObject("params");
                } catch (JSONException e) {
                    D360Logger.e("(BannerMigration#execute()) Can't read JSON config object! " + e.getMessage());
                }
                if (null != payloadForPartnerId) {
                     saveBannerPayload(payloadForPartnerId);
                } else if (null != payload && null == payload.optString("params", null)) {
                    saveBannerPayload(payload);
                }
            }
        }
    }

    /**
     * Saves banner payload to the database
     *
     * @param payloadForPartnerId payload read from config file
     */
    private void saveBannerPayload(JSONObject payloadForPartnerId) {
        try {
            // Both keys are required; if either is missing, the JSONException handler logs it and
            // no row is inserted.
            String source = payloadForPartnerId.getString("banner.source");
            String placement = payloadForPartnerId.getString("banner.placement");

            // One timestamp feeds both createdAt and updatedAt, so a new row starts with equal
            // values.
            long timestamp = D360Time.currentTimestampSeconds();

            ContentValues insertValues = new ContentValues();
            insertValues.put("source", source);
            insertValues.put("placement", placement);
            insertValues.put("payload", payloadForPartnerId.toString());
            insertValues.put("isFullscreen", BannerDataSource.getInstance().isFullscreen(payloadForPartnerId));
            insertValues.put("createdAt", timestamp);
            insertValues.put("updatedAt", timestamp);

            // insert or throw exception
            mDataBase.insertOrThrow("banner", null, insertValues);
        } catch (JSONException e) {
            D360Logger.e("(BannerMigration#saveBannerPayload()) Can't get SOURCE or PLACEMENT value from banner config. " + e.getMessage());
        } catch (SQLException sqle) {
            D360Logger.e("(BannerMigration#saveBannerPayload()) SQL Error when inserting banner definition: " + sqle.getMessage());
        }
    }
}
