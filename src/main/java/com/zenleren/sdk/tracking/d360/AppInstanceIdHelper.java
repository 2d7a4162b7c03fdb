package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.utils.D360Logger;

import java.util.UUID;

/**
 * This class manages the app instance id that is used to track all events created for the current app install.
 */
public final class AppInstanceIdHelper {

    public static final String APP_INSTANCE_ID = "AppInstanceId";
    public static final String TAG = "AppInstanceIdHelper";
    public final String mAppInstanceId;


    /**
     * Loads the stored id or, if it is missing or empty, creates a random UUID and stores it, so
     * every later instance on this install returns the same id.
     */
    public AppInstanceIdHelper(KeyValueStorage storage) {

        // try to load the value from preferences
        String appInstanceId = storage.getString(APP_INSTANCE_ID);

        // the id is not stored, create a new one and store it for future use
        if (appInstanceId == null || appInstanceId.isEmpty()) {

            appInstanceId = UUID.randomUUID().toString();
            D360Logger.d("[" + TAG + "#" + TAG + "()] " + "New app_instance_id created: " + appInstanceId);
            storage.setString(APP_INSTANCE_ID, appInstanceId);
        }

        mAppInstanceId = appInstanceId;
    }

    public String getAppInstanceId() {
        return mAppInstanceId;
    }
}
