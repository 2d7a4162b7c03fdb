// Stand-in for com.google.android.gms.gcm.GcmListenerService (play-services-gcm, not served):
// a service that hands each delivered message intent to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives downstream messages. Each intent started on it is one message: its "from" extra names
 * the sender, the other extras are the message data.
 */
public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                String messageType = data.getString("message_type");
                String from = data.getString("from");
                data.remove("from");
                data.remove("message_type");
                if ("deleted_messages".equals(messageType)) {
                    onDeletedMessages();
                } else {
                    onMessageReceived(from, data);
                }
            }
        } finally {
            GcmReceiver.completeWakefulIntent(intent);
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Called for each message from the sender {@code from}, with its data. */
    public void onMessageReceived(String from, Bundle data) {
    }

    /** Called when the server dropped pending messages. */
    public void onDeletedMessages() {
    }
}
