// Stand-in for com.google.android.gms.iid.InstanceIDListenerService (play-services-iid, not
// served): the service told when the instance's tokens must be fetched again.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Calls onTokenRefresh for each intent started on it. */
public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called when the tokens issued before are no longer valid. */
    public void onTokenRefresh() {
    }
}
