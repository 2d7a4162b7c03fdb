/*
 * Reads the stored device and app-instance IDs from KeyValueStorage once, at construction. Each is
 * wrapped in a D360Identifier under a fixed name, so later changes to storage are not seen by this
 * instance.
 */
package com.zenleren.sdk;

import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.utils.D360Logger;

public class D360Identifiers {
    public D360Identifier mDeviceId;
    public D360Identifier mAppInstanceId;

    public D360Identifiers(KeyValueStorage keyValueStorage) {
        if (keyValueStorage == null) {
            D360Logger.e("[D360.ids()] Missing KeyValueStorage! Returned IDs will be null!");
        } else {
            String deviceId = keyValueStorage.getString("DeviceId");
            String appInstanceId = keyValueStorage.getString("AppInstanceId");

            // A key absent from storage leaves its field null, and its accessor then returns null.
            if (deviceId != null) {
                mDeviceId = new D360Identifier("d360_device_id", deviceId);
            }

            if (appInstanceId != null) {
                mAppInstanceId = new D360Identifier("d360_app_instance_id", appInstanceId);
            }
        }
    }

    public D360Identifier appInstanceId() {
        return mAppInstanceId;
    }

    public D360Identifier deviceId() {
        return mDeviceId;
    }

    @Override
    public String toString() {
        // String concatenation prints a missing identifier as "null".
        return D360Identifiers.class.getSimpleName() + ":\n" +
                "AppInstanceId: " + mAppInstanceId + "\n" +
                "DeviceId: " + mDeviceId;
    }
}
