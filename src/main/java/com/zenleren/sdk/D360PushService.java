/*
 * Public entry points for push handling, each forwarding to the push controller of the 360
 * tracking network. Every method first checks SdkCore's initialised flag and then fetches the
 * controller through SdkCore.get360NetworkPushController, which can return null. The Bundle
 * overload of handlePushPayload converts its input to JSON and delegates to the JSONObject
 * overload. Calls made before initialisation do nothing except log an error, and the payload
 * handlers then return false.
 */
package com.zenleren.sdk;

import android.app.NotificationChannel;
import android.os.Bundle;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.push.PushController;
import com.zenleren.sdk.utils.BundleUtil;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONObject;

public class D360PushService {
    /**
     * Returns false before initialisation without converting the bundle; otherwise the result
     * comes from the JSONObject overload, which checks the initialised flag again.
     */
    public boolean handlePushPayload(Bundle pushPayload, String pushOrigin) {
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360PushService#handlePushPayload(Bundle)] Couldn't call handlePushPayload(Bundle) before SDK initialisation.");
            return false;
        }

        JSONObject pushMessage = BundleUtil.getBundleAsJSONObject(pushPayload);
        return handlePushPayload(pushMessage, pushOrigin);
    }

    /**
     * Returns false when the SDK is not initialised or no push controller exists, otherwise
     * whatever the controller reports; pushOrigin is passed through unchanged, and the
     * PUSH_ORIGIN_* constants below are the origin strings this class defines.
     */
    public boolean handlePushPayload(JSONObject pushPayload, String pushOrigin) {
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360PushService#handlePushPayload(JSONObject)] Couldn't call handlePushPayload(JSONObject) before SDK initialisation.");
            return false;
        }

        // Null when the tracking network controller or the "360 Tracking" network cannot be found.
        PushController pushController = SdkCore.getInstance().get360NetworkPushController();

        if (pushController == null) {
            D360Logger.e("[D360PushService#handlePushPayload(JSONObject)] PushController is null.");
            return false;
        }

        return pushController.handlePushPayload(pushPayload, pushOrigin);
    }

    /** Notifies the push controller that the notification channels were updated */
    public void notificationChannelsUpdated() {
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360PushService#deleteNotificationChannel()] Couldn't call deleteNotificationChannel before SDK initialisation.");
            return;
        }

        PushController pushController = SdkCore.getInstance().get360NetworkPushController();

        // Unlike handlePushPayload, a missing controller is ignored without logging.
        if (pushController == null) {
            return;
        }

        pushController.notificationChannelsUpdated();
    }

    /**
     * The token is forwarded unchanged; a missing controller is ignored silently, and only the
     * uninitialised case is logged.
     */
    public void registerPushToken(String token) {
        if (SdkCore.getInstance().isInitialized()) {
            PushController pushController = SdkCore.getInstance().get360NetworkPushController();
            if (pushController != null) {
                pushController.registerPushToken(token);
            }
        } else {
            D360Logger.e("[D360PushService#registerPushToken()] Couldn't call registerPushToken() before SDK initialisation.");
        }
    }

    public void setNotificationDecorator(D360NotificationDecorator notificationDecorator) {
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360PushService#setNotificationDecorator()] Couldn't call setNotificationDecorator before SDK initialisation.");
            return;
        }

        PushController pushController = SdkCore.getInstance().get360NetworkPushController();

        // A missing controller drops the decorator without any log entry.
        if (pushController == null) {
            return;
        }

        pushController.setNotificationDecorator(notificationDecorator);
    }


    /**
     * available for android API 26+
     */
    public void registerDefaultNotificationChannel(NotificationChannel channel) {
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360PushService#setDefaultNotificationChannel()] Couldn't call setDefaultNotificationChannel before SDK initialisation.");
            return;
        }

        PushController pushController = SdkCore.getInstance().get360NetworkPushController();

        // As in the other setters, a missing controller means the channel is silently not
        // registered.
        if (pushController == null) {
            return;
        }

        pushController.registerDefaultNotificationChannel(channel);
    }

    /**
     * These constants are instance fields, not static, so reading them needs a D360PushService
     * object.
     */
    public final String PUSH_ORIGIN_ACTIVITY = "Activity.getIntent";
    public final String PUSH_ORIGIN_MESSAGE_LISTENER = "PushProvider.onMessageReceived";
    public final String TAG = "D360PushService";
}
