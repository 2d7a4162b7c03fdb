package network;

import android.content.Context;

import app.attachments.ConnectivityNetworkMonitor;

/**
 * The device's connectivity, read from the connectivity manager each time it is asked.
 */
public final class ConnectivityStatusImpl implements ConnectivityStatus {
    private final ConnectivityNetworkMonitor monitor;

    public ConnectivityStatusImpl(Context context) {
        this.monitor = new ConnectivityNetworkMonitor(context);
    }

    @Override
    public boolean isConnected() {
        return monitor.isConnected();
    }
}
