package de.meldalio.mail.emma.services.push.receive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the push's mail sync for Android's sync manager: the one PushSyncAdapter of the process
 * answers every bind.
 */
public class PushSyncService extends Service {
    private static final Object LOCK = new Object();
    private static PushSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new PushSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
