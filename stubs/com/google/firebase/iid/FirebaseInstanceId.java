// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the app instance's id
// and push token, made and kept on the device. The served library needs the app's Firebase
// configuration and Google's servers, which runs here have neither of.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * The default app's instance id. Id and token are random and stored in the app's preferences, so
 * the token stays the same until the instance id is deleted.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.FirebaseInstanceId";
    private static FirebaseInstanceId sInstance;

    private final SharedPreferences mPreferences;

    private FirebaseInstanceId(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The instance id of the default app, whose context is the running application. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId(application());
        }
        return sInstance;
    }

    /** The id and the token, as a task that has already succeeded. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        String id = mPreferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            mPreferences.edit().putString("id", id).apply();
        }
        String token = mPreferences.getString("token", null);
        if (token == null) {
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            mPreferences.edit().putString("token", token).apply();
        }
        final String instanceId = id;
        final String instanceToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return instanceId;
            }

            @Override
            public String getToken() {
                return instanceToken;
            }
        });
    }

    /** Drops the id and its token; the next request makes new ones. */
    public synchronized void deleteInstanceId() throws IOException {
        mPreferences.edit().clear().apply();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
