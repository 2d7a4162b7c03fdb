package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;

import org.json.JSONObject;

/**
 * An "updateClientConfig" action: it carries a section of the SDK's configuration in its
 * "params", which the subclass reads and persists through the config broker.
 */
public abstract class AbstractUpdateClientConfigAction extends AbstractAction {

    private final SdkConfigBroker mConfigBroker;

    public AbstractUpdateClientConfigAction(JSONObject payload, JSONObject context, SdkConfigBroker sdkConfigBroker) {
        super(payload, context);
        mConfigBroker = sdkConfigBroker;
    }

    /**
     * Reads the section's parameters.
     *
     * @return false when they are missing or unusable
     */
    protected abstract boolean parseParamsPayload(JSONObject params);

    @Override
    public boolean parse() {
        boolean parsed = super.parse();
        return parsed && payload != null && parseParamsPayload(payload.optJSONObject("params"));
    }

    protected SdkConfigBroker getConfigBroker() {
        return mConfigBroker;
    }

    /**
     * The id of what delivered the action: the push's sender id, else the announcer notification
     * id, else the notification id.
     */
    protected String getSourceId() {
        if (senderId != null) {
            return senderId;
        }
        if (announcerNotificationId != null) {
            return announcerNotificationId;
        }
        return notificationId;
    }
}
