/*
 * Registers and deregisters an account's push subscription through SpicaModuleAPI and keeps the
 * subscription ID in that account's user preferences. register sends the FCM token with the stored
 * ID and saves the new ID from the response. A null response, an interruption or an execution
 * error becomes PushRegistrationFailedException. deRegister calls the API only when an ID is
 * stored and clears it to "" after a call that does not throw. spicaModuleAPI is set by injection,
 * not by the constructor, so it must be injected before either method runs.
 */
package de.meldalio.mail.emma.services.push.registration.components;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import de.meldalio.mail.emma.services.InjectableComponent;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.emma.services.push.registration.PushRegistrationFailedException;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.internal.spica.data.NotificationResponse;

public class SpicaPushRegistrator extends InjectableComponent implements Injectable {

    public static final String TAG = "SpicaPushRegistrator";

    public final Context context;

    /**
     * Null until the generated adapter's injectMembers assigns it.
     */
    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaPushRegistrator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The preferences are fetched from emmaAccount again on each access, so emmaAccount must be
     * non-null.
     */
    public void deRegister(EmmaAccount emmaAccount) {
        Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#deRegister(EmmaAccount emmaAccount) was called");

        // An empty or null stored ID means there is nothing to cancel. For example, "" returns
        // without any API call.
        if (!TextUtils.isEmpty(emmaAccount.getUserPreferences(context).getUserPushNotificationEnrId())) {
            try {
                spicaModuleAPI.deRegister(EmmaAccountWrapper.get(emmaAccount), emmaAccount.getUserPreferences(context).getUserPushNotificationEnrId());
                // Cleared only after deRegister returns without throwing, so after a failure the
                // same ID is still stored for a later call.
                emmaAccount.getUserPreferences(context).setUserPushNotificationEnrId("");
                Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#deRegister(EmmaAccount emmaAccount) was successful");
            } catch (SpicaModuleAPIError spicaModuleAPIError) {
                Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#deRegister(EmmaAccount emmaAccount) was erroneous", spicaModuleAPIError);
                Logger.error(TAG, "unsubscribe FAILED", spicaModuleAPIError);
                // The error is swallowed, so the caller cannot tell that deregistration failed.
                spicaModuleAPIError.printStackTrace();
            }
        }
    }

    /**
     * The API call waits for its result, as its checked InterruptedException and
     * ExecutionException show. On any failure the stored ID is left unchanged.
     */
    public void register(String fcmToken, EmmaAccount emmaAccount) throws PushRegistrationFailedException {
        Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#register(String tpnsToken, EmmaAccount emmaAccount) was called");
        Logger.info(TAG, "#registerOnSPICA().");

        // Passed to the API unchanged, including an empty value when no earlier subscription was
        // stored.
        String oldSpicaSubscriptionId = emmaAccount.getUserPreferences(context).getUserPushNotificationEnrId();
        try {
            NotificationResponse notificationResponse = spicaModuleAPI.register(EmmaAccountWrapper.get(emmaAccount), fcmToken, oldSpicaSubscriptionId);
            // A null response becomes a PushRegistrationFailedException, and the stored ID is left as it
            // was.
            if (notificationResponse == null) {
                Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#register(String tpnsToken, EmmaAccount emmaAccount) was erroneous (notification response is null).",
                        new PushRegistrationFailedException("NotificationResponse is null"));
                throw new PushRegistrationFailedException("NotificationResponse is null");
            } else {
                // This is the only place the ID is replaced, and the response's value is stored as
                // given.
                emmaAccount.getUserPreferences(context).setUserPushNotificationEnrId(notificationResponse.subscriptionId);
                Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#register(String tpnsToken, EmmaAccount emmaAccount) was successful, EnrId: " + notificationResponse.subscriptionId);
            }
        } catch (InterruptedException e) {
            Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#register(String tpnsToken, EmmaAccount emmaAccount) was erroneous(InterruptedException). msg:" + e.getMessage() + " cause:" + e.getCause(), e);

            throw new PushRegistrationFailedException(e);
        } catch (ExecutionException e) {
            Logger.debug("telekomMailLogs.log", "SpicaPushRegistrator#register(String tpnsToken, EmmaAccount emmaAccount) was erroneous(ExecutionException). msg:" + e.getMessage() + " cause:" + e.getCause(), e);

            // The ExecutionException is unwrapped, and its cause is passed on as a VolleyError.
            throw new PushRegistrationFailedException((VolleyError) e.getCause());
        }
    }
}
