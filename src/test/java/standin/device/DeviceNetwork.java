package standin.device;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's network going off and on: what ConnectivityManager reports (no
 * network, or Wi-Fi as at the start; Robolectric's ShadowConnectivityManager), the connections
 * that the app opens while it is off failing as they do without a network (Java's sockets ask the
 * default proxy selector as they connect: it sends them to a closed port), and CONNECTIVITY_ACTION
 * as Android sends it: to the receivers that the app registered, and to the enabled receivers of
 * its manifest only for an app that targets an API level below 24 (Android 7.0 stopped sending it
 * to manifest receivers).
 */
public final class DeviceNetwork {

    /** The selector before the network went off. */
    private static ProxySelector online;

    private DeviceNetwork() {
    }

    /** The network goes on (Wi-Fi, unmetered, validated) or off, and the app's receivers hear of it. */
    public static void turn(Application app, boolean on) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        if (on) {
            account.SignInDevice.INSTANCE.goOnWifiCharged(app);
            if (online != null) {
                ProxySelector.setDefault(online);
                online = null;
            }
        } else {
            shadowOf(connectivity).setActiveNetworkInfo(null);
            if (online == null) {
                online = ProxySelector.getDefault();
                ProxySelector.setDefault(new Offline());
            }
        }
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on);
        boolean toManifest = app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N;
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            // Robolectric registers the manifest's receivers too, enabled or not.
            ActivityInfo declared = declared(app, registered.broadcastReceiver.getClass().getName());
            if (registered.intentFilter.matchAction(change.getAction()) && (declared == null || toManifest && enabled(app, declared))) {
                Handler handler = registered.scheduler != null ? registered.scheduler : new Handler(Looper.getMainLooper());
                handler.post(() -> registered.broadcastReceiver.onReceive(registered.context, new Intent(change)));
            }
        }
    }

    /** The manifest's receiver of that class, or null. */
    private static ActivityInfo declared(Application app, String name) {
        try {
            return app.getPackageManager().getReceiverInfo(new ComponentName(app, name), PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the receiver is enabled: as the app set it, else as its manifest declares it. */
    private static boolean enabled(Application app, ActivityInfo receiver) {
        int state = app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, receiver.name));
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && receiver.enabled;
    }

    /** Every connection through a SOCKS proxy at a closed port, so that it fails. */
    private static final class Offline extends ProxySelector {
        private final Proxy nowhere = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort()));

        @Override
        public List<Proxy> select(URI uri) {
            return Collections.singletonList(nowhere);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }

        private static int closedPort() {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                return socket.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
