/*
 * Handles the response to the device registration request. A 403 or 412 reply sends the SDK
 * shutdown action as a local broadcast. A 401 clears the stored device id, or shuts down when
 * there is no id. Any other reply is parsed with the shared event-response logic, and when it
 * carries registration data the new device id and API token are stored and the older V2 data
 * removed.
 */
package com.zenleren.sdk.tracking.d360.event.response.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.tracking.d360.RegistrationManager;
import com.zenleren.sdk.tracking.d360.event.response.AbstractEventResponseParser;
import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.tracking.models.EventResponse;
import com.zenleren.sdk.tracking.models.RegistrationData;
import com.zenleren.sdk.utils.D360Logger;

import javax.net.ssl.HttpsURLConnection;

/**
 * An {@link AbstractEventResponseParser} implementation handling registration events.
 *
 */
public class RegistrationEventParser extends AbstractEventResponseParser {
    public final RegistrationManager mRegistrationManager;
    public final Context mContext;

    public RegistrationEventParser(RegistrationManager registrationManager, Context context) {
        mRegistrationManager = registrationManager;
        mContext = context;
    }

    @Override
    public void parse(Response requestResponse, Event event) {
        // A 403 or 412 with a null context does not match the first branch and goes through the
        // last branch like an ordinary response.
        D360Logger.d("[RegistrationEventParser#parse()] is a register event");
        // Shutdown the library on a forbidden or precondition failed response
        if (requestResponse != null && (HttpsURLConnection.HTTP_FORBIDDEN == requestResponse.getStatusCode() || HttpsURLConnection.HTTP_PRECON_FAILED == requestResponse.getStatusCode()) && mContext != null) {
            // Shutdown with a broadcast message
            Intent broadcastIntent = new Intent("com.zenleren.sdk.core.SdkCore:shutdown");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
        } else if (requestResponse != null && HttpsURLConnection.HTTP_UNAUTHORIZED == requestResponse.getStatusCode()) {
            // When a device id is present only the id is reset; the shutdown broadcast is sent
            // only when getDeviceId returns null.
            if(mRegistrationManager.getDeviceId() != null)
                mRegistrationManager.resetDeviceId();
            else {
                // Shutdown with a broadcast message
                Intent broadcastIntent = new Intent("com.zenleren.sdk.core.SdkCore:shutdown");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
            }
        } else {
            // response is null for a null event or for a null or non-JSON body, and in those cases
            // no registration values are touched.
            EventResponse response = this.createEventResponseForEvent(event, requestResponse);
            RegistrationData data = null;

            if (response != null) {
                data = response.getRegistrationData();
            }

            // The device id and API token are stored together, and removeV2Data runs only after
            // both are set.
            if (data != null) {
                mRegistrationManager.setDeviceId(data.getDeviceId());
                mRegistrationManager.setApiToken(data.getApiToken());
                mRegistrationManager.removeV2Data();
            }
        }
    }

}
