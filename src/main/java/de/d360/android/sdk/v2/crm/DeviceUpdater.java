package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.Endpoints;

/**
 * Updates the device resource addressed by D360Sdk.getDeviceId(). Only the custom id can be
 * changed.
 */
public class DeviceUpdater extends AbstractUpdater{

    private static final String CUSTOM_ID = "customId";

    public DeviceUpdater() {
        super();
    }

    /**
     * Sets the custom identifier as defined in the D360 SDK.
     */
    public void setCustomId(String customId) {
        values.put(CUSTOM_ID, customId);
    }

    /**
     * Gets the custom identifier as defined in the D360 SDK.
     */
    public String getCustomId() {
        return (String) get(CUSTOM_ID);
    }

    /**
     * Sends the device updated event for this resource type,
     * containing the updated properties.
     * Does nothing if no properties have been updated.
     */
    @Override
    public void sendUpdateEvent() {
        if (!values.isEmpty()) {
            // The updater's own map is handed over, so later setter calls change what the receiver
            // holds.
            D360SdkCore.getEventsService().deviceUpdated(values);
        }
    }

    @Override
    protected String getUpdateRequestUrl() {
        Endpoints endpointsService = (Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints");
        return endpointsService.getDevicesUri(D360Sdk.getDeviceId());
    }
}
