/*
 * Supplies the DeviceIdProvider user id from the Countly SDK's current device id, and falls back
 * to an empty string when the SDK returns no device id object.
 */
package app.attachments;

import app.loadstate.DeviceIdProvider;

import kotlin.jvm.internal.Intrinsics;

public final class CountlyIdProvider implements DeviceIdProvider {
    public final ly.count.android.sdk.Countly countly;

    public CountlyIdProvider(ly.count.android.sdk.Countly countly) {
        this.countly = countly;
    }

    @Override
    public String getUserId() {
        ly.count.android.sdk.ModuleDeviceId.DeviceId deviceId = this.countly.deviceId();
        if (deviceId == null) {
            return "";
        }
        String id = deviceId.getID();
        // A device id object whose id is null fails here rather than returning null.
        Intrinsics.checkNotNull(id);
        return id;
    }
}
