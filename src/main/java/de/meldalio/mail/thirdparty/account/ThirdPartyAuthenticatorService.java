/*
 * Each bind creates a new ThirdPartyAuthenticator for this service and returns that
 * authenticator's binder to the client.
 */
package de.meldalio.mail.thirdparty.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ThirdPartyAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ThirdPartyAuthenticator(this).getIBinder();
    }
}
