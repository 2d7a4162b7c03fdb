/*
 * Fans out each incoming push intent. A copy always starts wakefully on GCMPushListenerService,
 * and a second copy goes to D360GcmListenerService when that service recognises the intent as its
 * own. The wake lock held for the raw intent is then released.
 */
package de.meldalio.mail.emma.services.push.receive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.gcm.GcmReceiver;

import de.d360.android.sdk.v2.push.D360GcmListenerService;

public class GcmListenerServiceDispatcher extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service only, so binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent rawIntent, int flags, int startId) {
        Intent gcmIntent = new Intent(rawIntent);
        gcmIntent.setClass(getApplicationContext(), GCMPushListenerService.class);
        GcmReceiver.startWakefulService(getApplicationContext(), gcmIntent);

        if (D360GcmListenerService.is360Platform(rawIntent)) {
            Intent d360GcmIntent = new Intent(rawIntent);
            d360GcmIntent.setClass(getApplicationContext(), D360GcmListenerService.class);
            GcmReceiver.startWakefulService(getApplicationContext(), d360GcmIntent);
        }

        // Released only after every copy has started under its own wake lock, so the device cannot
        // sleep between the hand-offs.
        GcmReceiver.completeWakefulIntent(rawIntent);
        return START_NOT_STICKY;
    }

}
