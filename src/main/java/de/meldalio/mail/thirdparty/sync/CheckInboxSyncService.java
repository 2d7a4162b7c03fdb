package de.meldalio.mail.thirdparty.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the inbox check of third-party accounts for Android's sync manager: the one
 * CheckInboxSyncAdapter of the process answers every bind.
 */
public class CheckInboxSyncService extends Service {
    private static final Object LOCK = new Object();
    private static CheckInboxSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new CheckInboxSyncAdapter(getApplicationContext(), true, false);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
