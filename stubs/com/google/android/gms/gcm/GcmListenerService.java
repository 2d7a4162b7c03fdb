// Stand-in for com.google.android.gms.gcm.GcmListenerService (play-services-gcm, not served):
// a service that hands each delivered message intent to onMessageReceived on its own thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives downstream messages. Each intent started on it is one message: its "from" extra names
 * the sender, the other extras are the message data.
 */
public abstract class GcmListenerService extends Service {

    /** The listeners' message thread. */
    private static final ExecutorService MESSAGES = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GcmListenerService");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the message to onMessageReceived on the listener's own thread (one message at a time,
     * off the main thread, as the library does), then releases the intent's wake lock and stops.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        MESSAGES.execute(() -> {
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
        });
        return START_NOT_STICKY;
    }

    /** Called for each message from the sender {@code from}, with its data. */
    public void onMessageReceived(String from, Bundle data) {
    }

    /** Called when the server dropped pending messages. */
    public void onDeletedMessages() {
    }
}
