/*
 * Registers and deregisters the device with TPNS by queueing Volley requests on SpicaApiService
 * and blocking on a RequestFuture for each reply. register builds a composite token from the FCM
 * token, the device ID and a hash of the TPNS GUID. It saves that token as the push filter in
 * EmmaPreferences and returns it on success, turning failures into
 * PushRegistrationFailedException. deRegister sends the GUID and only logs failures. Both methods
 * block the calling thread, and the two injected fields must be set beforehand.
 */
package de.meldalio.mail.emma.services.push.registration.components;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import de.meldalio.mail.emma.services.InjectableComponent;
import de.meldalio.mail.emma.services.push.receive.tpnsmodel.TpnsUtil;
import de.meldalio.mail.util.DeviceUtils;

import de.meldalio.mail.emma.services.push.registration.PushRegistrationFailedException;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.spica.push.TpnsRegistrationResponse;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import mail.telekom.de.spica.service.api.tpns.TpnsDeregistrationRequest;
import mail.telekom.de.spica.service.api.tpns.TpnsRegistrationRequest;

public class TpnsRegistrator extends InjectableComponent implements Injectable {

    public static final String TAG = "TpnsRegistrator";

    public final Context context;

    @Inject
    public SpicaApiService spicaApiService;

    @Inject
    public EmmaPreferences emmaPreferences;

    public TpnsRegistrator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The hash is written in decimal and may be negative. For example, device ID "D" with hashCode
     * 42 gives "D42--", and hashCode -7 gives "D-7--". tpnsId must be non-null, or hashCode throws
     * a NullPointerException.
     */
    private String generateUniqueId(String tpnsId) {
        String uniqueId = "" + tpnsId.hashCode();
        uniqueId = DeviceUtils.getDeviceId(context) + uniqueId + "--";
        Logger.verbose(TpnsRegistrator.class.getSimpleName(), "SPICA_UNIQUE_ID:" + uniqueId);

        return uniqueId;
    }

    /**
     * register reads the GUID twice, once for the unique ID and once for the request body.
     */
    private String getTpnsDeviceId() {
        return TpnsUtil.getGUID(context);
    }

    /**
     * The whole composite token is kept under the push-filter preference.
     */
    private void storeTpnsUniqueIdRegistrationId(String tpnsUniqueIdRegistrationId) {
        emmaPreferences.setTpnsPushFilter(tpnsUniqueIdRegistrationId);
    }

    public void deRegister() {
        Logger.debug("telekomMailLogs.log", "TpnsRegistrator#deRegister was called");

        // The future serves as both success listener and error listener. get() returns the
        // response, or throws ExecutionException wrapping the Volley error.
        RequestFuture<TpnsRegistrationResponse> future = RequestFuture.newFuture();
        TpnsDeregistrationRequest tpnsDeregistrationRequest = new
                TpnsDeregistrationRequest(TpnsUtil.getGUID(context), future, future);
        spicaApiService.addToQueue(tpnsDeregistrationRequest);

        try {
            // There is no timeout, so this waits until Volley delivers a response or an error.
            future.get();
            Logger.info(TAG, "unregister succeeded");
            Logger.debug("telekomMailLogs.log", "TpnsRegistrator#deRegister was successful");

        } catch (InterruptedException e) {
            Logger.debug("telekomMailLogs.log", "TpnsRegistrator#deRegister(String gcmCloudToken) was erroneous", e);

            Logger.info(TAG, "unregister failed", e);
        } catch (ExecutionException e) {
            Logger.debug("telekomMailLogs.log", "TpnsRegistrator#deRegister(String gcmCloudToken) was erroneous", e);

            // Only the cause is logged, and the method returns normally either way.
            Logger.info(TAG, "unregister failed", new Object[]{e.getCause()});
        }
    }

    public String register(String fcmToken) throws PushRegistrationFailedException {
        Logger.debug("telekomMailLogs.log", "TpnsRegistrator#register(String gcmCloudToken) was called");

        Logger.info(TAG, "#registerToTPNS");
        // For example, FCM token "T", device ID "D" and GUID hash 42 give "T;D42--".
        String tpnsToken = fcmToken + ";" + generateUniqueId(getTpnsDeviceId());
        // The token is stored before the request is sent, so the preference holds the new token
        // even if registration then fails.
        storeTpnsUniqueIdRegistrationId(tpnsToken);
        Logger.info(TAG, "tpnsUniqueRegistrationID: " + tpnsToken);
        String tpnsDeviceId = getTpnsDeviceId();
        RequestFuture<TpnsRegistrationResponse> future = RequestFuture.newFuture();
        TpnsRegistrationRequest tpnsRegistrationRequest = new
                TpnsRegistrationRequest(tpnsToken, fcmToken, tpnsDeviceId, future, future);
        spicaApiService.addToQueue(tpnsRegistrationRequest);
        try {
            // The response body is ignored, so success only means no error was delivered.
            future.get();

            Logger.debug("telekomMailLogs.log", "TpnsRegistrator#register(String gcmCloudToken) was successful");

            return tpnsToken;
        } catch (InterruptedException e) {
            Logger.error(TAG, "TpnsRegistrator failed", e);

            Logger.debug("telekomMailLogs.log", "TpnsRegistrator#register(String gcmCloudToken) erroneous(InterruptedException). msg:" + e.getMessage() + " cause:" + e.getCause(), e);

            throw new PushRegistrationFailedException(e);
        } catch (ExecutionException e) {
            Logger.debug("telekomMailLogs.log", "TpnsRegistrator#register(String gcmCloudToken) was erroneous(ExecutionException). msg:" + e.getMessage() + " cause:" + e.getCause(), e);

            Logger.error(TAG, "TpnsRegistrator failed", e);
            // The ExecutionException is unwrapped, and its cause is passed on as a VolleyError.
            throw new PushRegistrationFailedException((VolleyError) e.getCause());
        }
    }
}
