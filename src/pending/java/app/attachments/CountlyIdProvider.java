package app.attachments;

import app.loadstate.DeviceIdProvider;

import kotlin.jvm.internal.Intrinsics;

public final class CountlyIdProvider implements DeviceIdProvider {
    public final ly.count.android.sdk.b_2 countly;

    public CountlyIdProvider(ly.count.android.sdk.b_2 countly) {
        this.countly = countly;
    }

    @Override
    public String getUserId() {
        ly.count.android.sdk.n_2.a_2 deviceId = this.countly.c();
        // Before Countly has a device id, callers get an empty string, not null.
        if (deviceId == null) {
            return "";
        }
        String id = deviceId.a();
        // Once a device id exists, a null value from it throws here.
        Intrinsics.checkNotNull(id);
        return id;
    }
}
