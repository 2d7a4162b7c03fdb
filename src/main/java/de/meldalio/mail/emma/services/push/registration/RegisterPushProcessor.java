/*
 * Registers or unregisters the device for push, as chosen by the Action name in the intent's
 * "KEY_ACTION_ID" extra. To register, it fetches an FCM token asynchronously. On success a new
 * thread exchanges the token at TPNS for a registration token and registers that at SPICA for each
 * account with push notifications turned on. Any failure calls PushNetworkChangeListener.enable,
 * which schedules a retry with back-off, and complete success resets that back-off. Unregistering
 * removes TPNS once and SPICA for every account. A hard refresh unregisters and then registers,
 * but only while a network is available.
 */
package de.meldalio.mail.emma.services.push.registration;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator;

import common.mail.core.net.push.PushException;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Executes the registration to push services (FCM, TPNS and SPICA)
 */
public class RegisterPushProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = RegisterPushProcessor.class.getSimpleName();

    public final BackgroundProcessingService.Action actionKey;

    @Inject
    public TelekomAccountManager telekomAccountManager;
    @Inject
    public FcmRegistrator fcmRegistrator;

    @Inject
    public TpnsRegistrator tpnsRegistrator;

    @Inject
    public SpicaPushRegistrator spicaPushRegistrator;

    public RegisterPushProcessor(Context context, Intent intent) {
        super(context, intent);
        // Missing extras or a missing key throw NullPointerException, and a string that is not an
        // Action name throws IllegalArgumentException, so the processor is never built.
        actionKey = BackgroundProcessingService.Action.valueOf(intent.getExtras().getString("KEY_ACTION_ID"));
    }

    public static RegisterPushProcessor newInstance(Context context, Intent intent) {
        return new RegisterPushProcessor(context, intent);
    }

    @Override
    public void run() {
        // Other Action values match no case, and run does nothing.
        switch (actionKey) {
            case PUSH_REGISTER_ALL:
                registerAll();
                break;
            case PUSH_UNREGISTER_ALL:
                unregisterAll();
                break;
            case PUSH_HARD_REFRESH_ALL:
            case PUSH_HARD_REFRESH_ALL_BACKGROUND:
                hardRefreshAllRegistrations();
                break;
        }
    }

    /**
     * Starting the complex REGISTRATION process
     */
    private void registerAll() {
        // use a listener here to get the token asynchronously
        try {
            // Returns before the token arrives; the rest of the work happens in
            // FcmRegisterTokenListener, so this catch only covers failures raised while starting
            // the fetch.
            fcmRegistrator.register(new FcmRegisterTokenListener());
        } catch (PushException e) {
            handleExceptionAndRetrySoon(e);
        }
    }

    /**
     * Every registration failure path ends here, so each one is logged and arms the back-off
     * retry.
     */
    private void handleExceptionAndRetrySoon(Exception e) {
        Logger.logError(TAG, "Something in Registration failed", e);
        Logger.logToFile("telekomMailLogs.log",
                "Something in Registration failed. msg:" + e.getMessage() + " cause:" + e.getCause(),
                e);
        retrySoon();
    }

    /**
     * Starting the complex unregistering process.
     * It tries to make a REGISTRATION afterwards.
     */
    private void hardRefreshAllRegistrations() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger.logDebug(TAG, "hardRefreshAllRegistrations() starting unregister and register");
            // unregisterAll finishes synchronously, but registerAll only starts the token fetch,
            // so the "finished" log below means registration has started.
            unregisterAll();
            registerAll();
            Logger.logDebug(TAG, "hardRefreshAllRegistrations() finished unregister and register");
        } else {
            Logger.logError(TAG, "hardRefreshAllRegistrations() NOR refreshing due to lack of network");
        }
    }

    /**
     * retry to register to all necessary services if they go wrong in the first place
     */
    private void retrySoon() {
        Logger.logToFile("telekomMailLogs.log", "RegisterPushProcessor#retrySoon() was called.");
        PushNetworkChangeListener.enable(context);
    }

    /**
     * Unregister from TPNS and SPICA
     */
    private void unregisterAll() {
        // Deregisters TPNS once for the device and SPICA for every account, whatever each
        // account's push preference is.
        tpnsRegistrator.deRegister();

        for (final EmmaAccount account : telekomAccountManager.getAccounts()) {
            spicaPushRegistrator.deRegister(account);
        }
    }

    /**
     * Registers the FCM token at TPNS and then every push-enabled account at SPICA.
     */
    private void register(final String regToken) {
        try {

            // If TPNS fails, no SPICA registration is tried and the outer catch schedules the
            // retry.
            final String registrationToken = tpnsRegistrator.register(regToken);

            // register to SPICA
            List<Exception> registrationErrors = new ArrayList<Exception>();

            for (EmmaAccount account : telekomAccountManager.getAccounts()) {
                // Each account has its own try, so one account's failure does not stop the others.
                try {
                    if (account.getUserPreferences(context).isUserPushNotification()) {
                        spicaPushRegistrator.register(registrationToken, account);
                    }
                } catch (PushRegistrationFailedException e) {
                    Logger.logError(TAG, "Error while registering to SPICA", e);
                    registrationErrors.add(e);
                }
            }

            // With three accounts and one failure, retrySoon runs once, and errorCount grows by
            // one.
            if (!registrationErrors.isEmpty()) {
                // retry to register to SPICA after a certain amount of time
                // exponential backoff for retries (which are done on a network change)
                retrySoon();
            } else {
                // Also reached when no account has push enabled, since then nothing was attempted
                // and no error was collected.
                PushNetworkChangeListener.resetBackOffs();
            }

        } catch (PushRegistrationFailedException e) {
            handleExceptionAndRetrySoon(e);
        }
    }

    private class FcmRegisterTokenListener implements FcmRegistrator.FcmRegistratorListener {
        @Override
        public void onTokenFetchSuccessful(final String regToken) {
            // Runs the TPNS and SPICA calls on a new thread, not on the thread that delivers the
            // callback.
            new Thread(() -> register(regToken)).start();
        }

        @Override
        public void onTokenFetchFailed(Exception exception) {
            // A failed token fetch takes the same log-and-retry path as the other failures.
            handleExceptionAndRetrySoon(exception);
        }
    }
}
