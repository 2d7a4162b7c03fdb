/*
 * Handles an instance ID token refresh by asking the background processing service to redo push
 * registration for every account, because tokens registered earlier may no longer be valid.
 */
package de.meldalio.mail.emma.services.push.receive;

import com.google.android.gms.iid.InstanceIDListenerService;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.ServiceLauncher;
import mail.telekom.de.util.Logger;

public class EmmaInstanceIDRefreshService extends InstanceIDListenerService {

    private static final String TAG = EmmaInstanceIDRefreshService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        Logger.d(TAG, "OnTokenRefresh()");
        // request push registration for all accounts again
        new ServiceLauncher(EmmaApplication.appContext).launch(BackgroundProcessingService.Action.PUSH_REGISTER_ALL);
    }
}
