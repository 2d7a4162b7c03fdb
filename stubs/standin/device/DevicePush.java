// Stand-in for the device's push delivery (the cloud messaging client that Google's services run
// on a device): takes the pushes that the stand-in servers send (standin.spica.PushGateway) and
// hands each to the app on the main looper, as Android delivers messages: to the service that the
// manifest names for the messaging event (the newer program's FirebaseMessagingService), else to
// the service that takes GCM's message intent (the older program's push dispatcher).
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

    private final Context app;
    private final StartDriver.Host host;
    private final PrintStream out;

    public DevicePush(Context app, StartDriver.Host host, PrintStream out) {
        this.app = app;
        this.host = host;
        this.out = out;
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
        if (messaging != null) {
            Service service = host.createService(new Intent(MESSAGING_EVENT).setClassName(app, messaging.serviceInfo.name));
            if (service instanceof FirebaseMessagingService) {
                ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(message));
            }
            return;
        }
        ResolveInfo receiver = app.getPackageManager().resolveService(new Intent(GCM_RECEIVE).setPackage(app.getPackageName()), 0);
        if (receiver != null) {
            app.startService(new Intent(GCM_RECEIVE).setClassName(app, receiver.serviceInfo.name).putExtras(message));
        }
    }
}
