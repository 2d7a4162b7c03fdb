/*
 * Registers the device for Google Cloud Messaging and reports the resulting token, or the reason
 * for failure, through the events service. dispatchRegistrationService only starts the request
 * service with a register action. registerDeviceInService does the actual work: it needs an app
 * instance id, a configured sender, an enabled push channel and an elapsed refresh interval before
 * it fetches a token from InstanceID, then reports the token or a failure code. canReRegister
 * compares the last registration time from shared preferences with the token refresh time from the
 * config. The other methods query Google Play services availability and the Play services version
 * resource.
 */
package de.d360.android.sdk.v2.push;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.D360RequestService;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.io.IOException;

public class GcmService {

    /**
     * Does nothing until the application context is set; the registration itself runs later inside
     * the request service, selected by the "action" extra.
     */
    public static void dispatchRegistrationService() {
        if (D360SdkCore.getApplicationContext() != null) {
            Intent intent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
            intent.putExtra("action", "de.d360.android.sdk.v2.gcm:register");
            D360SdkCore.getApplicationContext().startService(intent);
        }
    }

    public static void registerDeviceInService() {
        // These inputs are gathered first so that the failure branches below can tell which
        // precondition stopped the registration.
        final boolean isPlayAvailable = checkPlayServices();
        final String senderId = D360SdkCore.getGcmSender();
        final boolean canRegister = canReRegister();
        final String token;

        // Stays false unless the context, preferences and events service all exist, and a false
        // value alone prevents the token fetch.
        boolean hasInstanceId = false;

        if (D360SdkCore.getApplicationContext() != null && D360SdkCore.getD360SharedPreferences() != null && D360SdkCore.getEventsService() != null) {
            hasInstanceId = D360SdkCore.getD360SharedPreferences().hasAppInstanceId();
        }

        InstanceID instanceID = InstanceID.getInstance(D360SdkCore.getApplicationContext());

        // All five conditions must hold; if any fails, token is null and the failure branches
        // below decide what is reported.
        if (hasInstanceId && instanceID != null && senderId != null && canRegister && D360SdkCore.isPushChannelEnabled()) {
            String tmpToken = null;
            try {
                // A blocking call that asks InstanceID for a token scoped to the sender and "GCM".
                tmpToken = instanceID.getToken(senderId, "GCM", null);
            } catch (IOException exception) {
                D360Logger.e("(GcmService#registerDeviceInService()) " +
                        "IO Error while registering device in GCM service");
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed("internal-04", "Registration failed. IOException with " +
                        "message: " + exception.getMessage());
                tmpToken = null;
            } catch (Exception exception) {
                D360Logger.e("(GcmService#registerDeviceInService()) " +
                        "General exception caught while registering device in GCM service. " +
                        "Exception of class: " + exception.getClass().getName() + " with message: " + exception.getMessage());
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed("internal-05", "Registration failed. General exception with " +
                        "message: " + exception.getMessage());
                tmpToken = null;
            } finally {
                token = tmpToken;
            }
        } else {
            token = null;
        }

        if (token != null) {
            // With send-only-on-change enabled, updateGcmRegistrationId returning false means the
            // token is not reported; otherwise it is sent together with the Play services
            // availability flag and code.
            if (D360SdkCore.getConfigContext().isSendTokenOnlyOnChange()
                    && !D360SdkCore.getD360SharedPreferences().updateGcmRegistrationId(token)) {
                D360Logger.i("(GcmService#registerDeviceInService()) token not changed");
            } else {
                D360SdkCore.getEventsService().sdkPushTokenRegistration(token, isPlayAvailable, getPlayServicesAvailableCode(), true);
                D360Logger.i("(GcmService#registerDeviceInService()) new token registered");
            }
        } else {
            // Checked in order: a missing sender is reported as internal-03 and a too-early call
            // is only logged. Any other cause gives internal-02, including a failed fetch that was
            // already reported above as internal-04 or internal-05.
            if (senderId == null) {
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed("internal-03",
                        "There is no senderId value set by developer");
            } else {
                if (!canRegister) {
                    D360Logger.i("(GcmService#registerDeviceInService()) " +
                            "GCM registration not processed - too early from last registration");
                } else {
                    D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed("internal-02",
                            "GCM registration failed. Reason unknown");
                }
            }
        }
    }

    /**
     * Returns false only when a registration time is stored and the current time lies strictly
     * between it and it plus the refresh time. Example: last 1000, refresh 3600, now 2000 gives
     * 4600 > 2000 and 1000 < 2000, so false. A stored time equal to now or in the future allows
     * registration.
     */
    private static boolean canReRegister() {
        boolean retValue = true;

        if (D360SdkCore.getD360SharedPreferences() != null
                && D360SdkCore.getD360SharedPreferences().hasGcmRegistrationTime()) {
            final long lastTime = D360SdkCore.getD360SharedPreferences().getGcmRegistrationTime();
            final long currentTime = D360Time.currentTimestampSeconds();
            if (D360SdkCore.getConfigContext().getTokenRefreshTime() + lastTime > currentTime && lastTime < currentTime)
                retValue = false;
        }

        return retValue;
    }

    public static int getPlayServicesAvailableCode() {
        // Falls back to SERVICE_MISSING when there is no context or the availability check throws.
        int returnCode = ConnectionResult.SERVICE_MISSING;

        try {
            if (D360SdkCore.getApplicationContext() != null) {
                returnCode = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(D360SdkCore.getApplicationContext());
            } else {
                D360Logger.e("(GcmService#getPlayServicesAvailableCode()) context is null ");
            }
        } catch (Exception e) {
            D360Logger.e("(GcmService#getPlayServicesAvailableCode()) " +
                    "isGooglePlayServicesAvailable failed");
        }

        return returnCode;
    }

    /**
     * A Play services install that needs an update still counts as available.
     */
    public static boolean checkPlayServices() {
        int returnCode = getPlayServicesAvailableCode();
        return (returnCode == ConnectionResult.SUCCESS) ||
                (returnCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
    }

    /**
     * Reads the app's google_play_services_version integer resource and returns 0 when there is no
     * context, no such resource, or the value is not an integer.
     */
    public static int getGooglePlayServicesVersion() {
        int resourceId = 0;
        int retValue = 0;

        if (D360SdkCore.getApplicationContext() != null) {
            String packageName = D360SdkCore.getApplicationContext().getPackageName();
            resourceId = D360SdkCore.getApplicationContext().getResources()
                    .getIdentifier("google_play_services_version", "integer", packageName);
        }

        if (resourceId > 0) {
            try {
                retValue = D360SdkCore.getApplicationContext().getResources().getInteger(resourceId);
            } catch (ClassCastException e) {
                D360Logger.e("(GcmService#getGooglePlayServicesVersion()) " +
                        "Error: I can't access google_play_services_version integer XML value");
            }
        }

        return retValue;
    }
}
