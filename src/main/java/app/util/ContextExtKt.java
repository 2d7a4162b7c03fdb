/*
 * Two Context helpers that each build a new ConnectivityNetworkMonitor and return one of its
 * results: getConnectionState(null) for createStore, and the getNetworkStatus flow for
 * createStoreConfig. Nothing is kept between calls.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import kotlinx.coroutines.flow.Flow;

import app.attachments.ConnectivityNetworkMonitor;
import app.attachments.WorkerAvailability;

public abstract class ContextExtKt {
    public static final WorkerAvailability createStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return new ConnectivityNetworkMonitor(context).getConnectionState(null);
    }

    public static final Flow createStoreConfig(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return new ConnectivityNetworkMonitor(context).getNetworkStatus();
    }
}
