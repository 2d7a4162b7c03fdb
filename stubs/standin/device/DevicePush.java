// Stand-in for the device's push delivery (the cloud messaging client that Google's services run
// on a device): takes the pushes that the stand-in servers send (standin.spica.PushGateway) and
// hands each to the app on the main looper, as Android delivers messages: a push to a token that
// GCM's instance id issued (the bundled campaign SDK's) to the service that takes GCM's message
// intent (the older program's push dispatcher); any other (an FCM token) to the service that the
// manifest names for the messaging event (the newer program's NotificationService, the older
// program's FcmPushListenerService), whose onMessageReceived runs on the service's worker thread,
// as the library runs it; with no such service, to GCM's message intent. At the first start the
// messaging service gets the install's token (onNewToken), to which the pushes then go.
package standin.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.PrintStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.spica.PushGateway;

public final class DevicePush implements PushGateway {

    /** The action of a FirebaseMessagingService's intent filter. */
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** The action of GCM's message intent. */
    public static final String GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** The sender named in the pushes' "from". */
    public static final String SENDER = "standin@gcm.googleapis.com";

    /** The messaging service's worker thread: one message at a time, off the main thread. */
    private static final ExecutorService MESSAGES = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FirebaseMessagingService");
        thread.setDaemon(true);
        return thread;
    });

    private final Context app;
    private final StartDriver.Host host;
    private final PrintStream out;

    public DevicePush(Context app, StartDriver.Host host, PrintStream out) {
        this.app = app;
        this.host = host;
        this.out = out;
    }

    /**
     * The install's token (firebase-iid's, the same that the app reads there) handed to the service
     * that the manifest names for the messaging event, as the library does at the app's first
     * start: its onNewToken runs on the service's worker thread.
     */
    public void newToken() {
        ResolveInfo messaging = app.getPackageManager().resolveService(new Intent(MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        if (messaging == null) {
            return;
        }
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Service service = host.createService(new Intent(MESSAGING_EVENT).setClassName(app, messaging.serviceInfo.name));
        if (service instanceof FirebaseMessagingService) {
            MESSAGES.execute(() -> ((FirebaseMessagingService) service).onNewToken(token));
        }
    }

    /** Called on the server's thread: the push is delivered on the main looper. */
    @Override
    public void send(String pushToken, Map<String, String> data) {
        Map<String, String> copy = new LinkedHashMap<String, String>(data);
        new Handler(Looper.getMainLooper()).post(() -> deliver(pushToken, copy));
    }

    private void deliver(String pushToken, Map<String, String> data) {
        out.println("== push to " + pushToken + ": " + data);
        // The message as it comes in: the data and its sender.
        Bundle message = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.putString(entry.getKey(), entry.getValue());
        }
        message.putString("from", SENDER);
        ResolveInfo messaging = app.getPackageManager().resolveService(new Intent(MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        if (messaging != null && !isGcmToken(pushToken)) {
            Service service = host.createService(new Intent(MESSAGING_EVENT).setClassName(app, messaging.serviceInfo.name));
            if (service instanceof FirebaseMessagingService) {
                RemoteMessage remoteMessage = new RemoteMessage(message);
                MESSAGES.execute(() -> ((FirebaseMessagingService) service).onMessageReceived(remoteMessage));
            }
            return;
        }
        ResolveInfo receiver = app.getPackageManager().resolveService(new Intent(GCM_RECEIVE).setPackage(app.getPackageName()), 0);
        if (receiver != null) {
            app.startService(new Intent(GCM_RECEIVE).setClassName(app, receiver.serviceInfo.name).putExtras(message));
        }
    }

    /** Whether GCM's instance id on this device issued the token (com.google.android.gms.iid.InstanceID keeps them). */
    private boolean isGcmToken(String pushToken) {
        return app.getSharedPreferences("com.google.android.gms.iid.InstanceID", Context.MODE_PRIVATE).getAll().containsValue(pushToken);
    }
}
