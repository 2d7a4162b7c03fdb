/*
 * Receives broadcasts and injects its telekomAccountManager field from the application's object
 * graph; onReceive does nothing beyond that injection.
 */
package de.meldalio.mail.emma.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import de.meldalio.mail.emma.account.TelekomAccountManager;

import javax.inject.Inject;

public class SSOUpdateReceiver extends BroadcastReceiver implements Injectable {

    public static final String TAG = SSOUpdateReceiver.class
            .getSimpleName();

    @Inject
    public TelekomAccountManager telekomAccountManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The cast fails with ClassCastException when the application is not an
            // ObjectGraphProvider; the catch logs it and throws an IllegalArgumentException
            // without the original exception as its cause.
            final ObjectGraphProvider application = (ObjectGraphProvider) context
                    .getApplicationContext();
            application.injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            Logger.error(TAG, "Exception is rethrown", e);
            throw new IllegalArgumentException(
                    "Cannot inject dependencies for " + SSOUpdateReceiver.class.getSimpleName());
        }
    }

    private void markAccountAsToBeUpdated(Intent intent) {
    }

}
