package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.Endpoints;

import org.json.JSONObject;

/**
 * Updates the app instance resource addressed by D360Sdk.getAppInstanceId().
 */
public class AppInstanceUpdater extends AbstractUpdater{

    private static final String CUSTOM_ID = "customId";
    private static final String PUSH_OPT_IN = "pushOptIn";
    private static final String NOTIFICATION_OPT_IN = "notificationOptIn";

    public AppInstanceUpdater() {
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
     * Sets the information if the users opt in to push messages has been received.
     */
    public void setPushOptIn(boolean isOptedInPush) {
        // Stored as a Boolean, so it is sent as a JSON boolean. The getter returns null until this
        // is called.
        values.put(PUSH_OPT_IN, isOptedInPush);
    }

    /**
     * Retrieves the information, whether the user opted in to push messages.
     */
    public Boolean getPushOptIn() {
        return (Boolean) get(PUSH_OPT_IN);
    }

    /**
     * Sets the information if the users opt in to show notifications has been received.
     */
    public void setNotificationOptIn(boolean isOptedInNotification) {
        values.put(NOTIFICATION_OPT_IN, isOptedInNotification);
    }

    /**
     * Retrieves the information, whether the user opted in to show notifications.
     */
    public Boolean getNotificationOptIn() {
        return (Boolean) get(NOTIFICATION_OPT_IN);
    }

    /**
     * Sends the app instance updated event for this resource type,
     * containing the updated properties packed in a JSON object.
     * Does nothing if no properties have been updated.
     */
    @Override
    public void sendUpdateEvent() {
        if (!values.isEmpty()) {
            // This event gets a JSONObject built from the values, while the device and person
            // updaters pass the map itself.
            JSONObject updateEventData = new JSONObject(values);
            D360SdkCore.getEventsService().appInstanceUpdated(updateEventData);
        }
    }

    @Override
    protected String getUpdateRequestUrl() {
        // The service is looked up by the Endpoints class name as a string key. The cast expects
        // that key to map to an Endpoints instance.
        Endpoints endpointsService = (Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints");
        return endpointsService.getAppInstanceUri(D360Sdk.getAppInstanceId());
    }
}
