/*
 * Obtains and deletes the device's GCM registration token through InstanceID. register blocks on
 * the network, so it belongs on a worker thread; it returns a non-empty token or throws
 * PushRegistrationFailedException. unregister picks the thread itself: on the main thread it runs
 * the deletion in an AsyncTask, and on other threads it deletes inline. Token requests and
 * deletions are both synchronized on this instance, so they cannot overlap.
 */
package de.meldalio.mail.emma.services.push.registration.components;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.InjectableComponent;
import de.meldalio.mail.emma.services.push.registration.PushRegistrationFailedException;
import mail.telekom.de.util.Logger;

import java.io.IOException;

/**
 * This component is responsible for registering a device with gcm.
 */
public class GcmRegistrator extends InjectableComponent implements Injectable {

    private static final String TAG = GcmRegistrator.class.getSimpleName();

    Context context;

    public GcmRegistrator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Contains blocking calls.
     *
     * @return gcm registration Token
     * @throws PushRegistrationFailedException if no gcm registration token could be obtained
     */
    public synchronized String register() throws PushRegistrationFailedException {

        Logger.logToFile("telekomMailLogs.log", "GcmRegistrator#register was called");

        // If getToken throws, the value stays empty, which turns the IOException into the
        // PushRegistrationFailedException below.
        String registrationId = "";
        try {
            // The instance ID scope asks for a token usable for GCM messaging.
            String scope = GoogleCloudMessaging.INSTANCE_ID_SCOPE;
            // The last argument is null, so no extra options are sent with the token request.
            registrationId = InstanceID.getInstance(context).getToken("YOUR_GCM_SENDER_ID", scope, null);
            Logger.logToFile("telekomMailLogs.log", "GcmRegistrator#register was successful, gcmToken is: " + registrationId);
        } catch (IOException ex) {
            Logger.d(TAG, registrationId, ex);
            Logger.e("telekomMailLogs.log", "GcmRegistrator#register was erroneous. msg:" + ex.getMessage() + " cause:"
                    + ex.getCause(), ex);
        }

        Logger.d(TAG, "#onPostExecute, registrationID:" + registrationId);

        // Both a failed call and an empty token end up here, so a caller never receives an empty
        // token.
        if (TextUtils.isEmpty(registrationId)) {
            Logger.e("telekomMailLogs.log", "GcmRegistrator#register was erroneous -> registrationID is empty.", new PushRegistrationFailedException(
                    "Push failed due to GCM error"));
            throw new PushRegistrationFailedException("Push failed due to GCM error");
        }

        return registrationId;
    }

    public void unregister() {
        try {
            // deleteInstanceID does blocking network I/O, which Android disallows on the main
            // thread, so the deletion moves to a background task there.
            if (isMainThread()) {
                new UnregisterTask().execute();
            } else {
                deregisterInstance();
            }
        } catch (IOException e) {
            // Only the inline path can throw here, and the task catches its own failures, so
            // unregister never propagates an IOException.
            Logger.d(TAG, "Error unregistering gcm", e);
        }
    }

    private synchronized void deregisterInstance() throws IOException {
        InstanceID.getInstance(context).deleteInstanceID();
    }

    private boolean isMainThread() {
        // True when the calling thread's looper is the main looper; a thread without a looper
        // yields null and counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Fire-and-forget deletion whose result is not reported back to the caller.
     */
    private class UnregisterTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                deregisterInstance();
            } catch (IOException e) {
                Logger.d(TAG, "Error deRegistering from GCM", e);
            }
            return null;
        }
    }

}
