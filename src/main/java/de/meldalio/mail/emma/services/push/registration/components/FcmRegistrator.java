/*
 * Fetches the Firebase instance-ID token asynchronously and hands it to a caller-supplied
 * listener, and deletes the instance ID to deregister. register attaches success and failure
 * callbacks to the Task from getInstanceId and reports an empty token as a failure. deregister
 * runs the blocking deleteInstanceId on an AsyncTask when called from the main thread, and inline
 * on any other thread.
 */
package de.meldalio.mail.emma.services.push.registration.components;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import de.meldalio.mail.emma.services.InjectableComponent;

import de.meldalio.mail.emma.services.push.registration.PushRegistrationFailedException;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import java.io.IOException;

public class FcmRegistrator extends InjectableComponent implements Injectable {

    public static final String TAG = "FcmRegistrator";

    public FcmRegistrator(Context context) {
        super(context);
    }

    /**
     * Synchronized on the outer registrator, so the inline path and the Deregister task share one
     * lock and deletions from this object never overlap. deleteInstanceId blocks on I/O, which is
     * why deregister keeps it off the main thread.
     */
    private synchronized void doDeregister() throws IOException {
        com.google.firebase.iid.FirebaseInstanceId.getInstance().deleteInstanceId();
    }

    /**
     * A worker thread with no Looper gets null here and so counts as not main.
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * From the main thread the task is queued and this returns at once. Otherwise it blocks until
     * deletion ends, and an IOException is logged, not rethrown.
     */
    public void deregister() {
        try {
            if (isMainThread()) {
                new Deregister().execute();
            } else {
                doDeregister();
            }
        } catch (IOException e) {
            Logger.error(TAG, "Error unregistering fcm", e);
        }
    }

    /**
     * Returns before the token arrives. The listener is only dereferenced inside the callbacks,
     * which Play Services Tasks run on the main thread when no executor is given.
     */
    public void register(final FcmRegistratorListener listener) {
        Logger.debug("telekomMailLogs.log", "FcmRegistrator#register was called");

        Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();

        task.addOnSuccessListener(instanceIdResult -> {
            String fcmToken = instanceIdResult.getToken();
            Logger.debug("telekomMailLogs.log", "FcmRegistrator#register was successful, fcmToken is: " + fcmToken);
            Logger.info(TAG, "#onPostExecute, registrationID:" + fcmToken);

            // isEmpty is true for both null and "", so a missing token goes to onTokenFetchFailed
            // instead of onTokenFetchSuccessful.
            if (TextUtils.isEmpty(fcmToken)) {
                Logger.debug("telekomMailLogs.log", "FcmRegistrator#register was erroneous -> registrationID is empty.",
                        new PushRegistrationFailedException("Push failed due to FCM error"));

                listener.onTokenFetchFailed(new PushRegistrationFailedException("Push failed due to FCM error"));
            } else {
                listener.onTokenFetchSuccessful(fcmToken);
            }
        });

        // The Task's exception is passed on unwrapped, unlike the empty-token case.
        task.addOnFailureListener(e -> listener.onTokenFetchFailed(e));
    }

    public interface FcmRegistratorListener {
        void onTokenFetchSuccessful(String token);
        void onTokenFetchFailed(Exception exception);
    }

    /**
     * Non-static so it can call the outer doDeregister. The private constructor lets only the
     * registrator create it.
     */
    public class Deregister extends AsyncTask<Void, Void, Void> {

        private Deregister() {
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // doInBackground cannot throw the checked IOException back to deregister, so the
                // error is logged here.
                doDeregister();
            } catch (IOException e) {
                Logger.error(TAG, "Error deRegistering from FCM", e);
            }
            return null;
        }
    }
}
