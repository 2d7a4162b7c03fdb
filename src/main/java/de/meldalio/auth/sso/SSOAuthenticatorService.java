package de.meldalio.auth.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the sign-in account type's {@link Authenticator} to Android's account manager.
 */
public class SSOAuthenticatorService extends Service {

    public Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
