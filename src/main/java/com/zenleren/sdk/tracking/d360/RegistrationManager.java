/*
 * Keeps the registration state, an API token and a device id, in key-value storage, where the
 * device counts as registered only when both are present. It also builds the registration event,
 * adding a v2 app instance id read from a second storage when one is present and non-empty, and a
 * new_install flag. Getters read straight from storage on every call, so values stored by other
 * code are seen at once.
 */
package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.tracking.models.Event;

import java.util.HashMap;

public class RegistrationManager
{
    public static final String DEVICE_ID_KEY = "DeviceId";
    public static final String API_TOKEN_KEY = "ApiToken";
    public static final String V2_APP_INSTANCE_ID_KEY = "installId";

    public EventsController mEventsController;
    public KeyValueStorage mKeyValueStorage;
    public KeyValueStorage mV2SharedPreferences;

    public RegistrationManager(EventsController mEventsController,
                               KeyValueStorage keyValueStorage,
                               KeyValueStorage v2SharedPreferences)
    {
        this.mEventsController = mEventsController;
        this.mKeyValueStorage = keyValueStorage;
        this.mV2SharedPreferences = v2SharedPreferences;
    }

    private boolean hasApiToken()
    {
        return this.mKeyValueStorage.getString(API_TOKEN_KEY) != null;
    }

    private boolean hasDeviceId()
    {
        return this.mKeyValueStorage.getString(DEVICE_ID_KEY) != null;
    }

    public Event createRegistrationEvent()
    {
        HashMap<String, Object> data = new HashMap<>();
        // A null second storage is allowed here and simply yields no instance id.
        String v2InstanceId = this.mV2SharedPreferences != null
                ? this.mV2SharedPreferences.getString(V2_APP_INSTANCE_ID_KEY)
                : null;

        if (this.mV2SharedPreferences != null &&
                v2InstanceId != null &&
                !v2InstanceId.isEmpty())
        {
            data.put("v2_app_instance_id", v2InstanceId);
        }

        boolean isNewInstall = SdkCore.getInstance().getSdkOptions().isNewInstall();
        // The new_install key is added only with the value false; for a new install the event
        // carries no such key.
        if (!isNewInstall)
        {
            data.put("new_install", isNewInstall);
        }

        // The registration event always gets id "0".
        Event event = this.mEventsController.buildInternalEvent("d360_register", data).setId("0");
        return event;
    }

    public String getApiToken()
    {
        return mKeyValueStorage.getString(API_TOKEN_KEY);
    }

    public String getDeviceId()
    {
        return mKeyValueStorage.getString(DEVICE_ID_KEY);
    }

    /**
     * A device with only one of the two values stored is treated as unregistered.
     */
    public boolean isRegistered()
    {
        return hasApiToken() && hasDeviceId();
    }

    public void removeV2Data()
    {
        this.mV2SharedPreferences.remove(V2_APP_INSTANCE_ID_KEY);
    }

    public void resetApiToken()
    {
        this.mKeyValueStorage.remove(API_TOKEN_KEY);
    }

    public void resetDeviceId()
    {
        this.mKeyValueStorage.remove(DEVICE_ID_KEY);
    }

    public void setApiToken(String apiToken)
    {
        this.mKeyValueStorage.setString(API_TOKEN_KEY, apiToken);
    }

    public void setDeviceId(String deviceId)
    {
        this.mKeyValueStorage.setString(DEVICE_ID_KEY, deviceId);
    }
}
