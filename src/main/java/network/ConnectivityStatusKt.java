package network;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class ConnectivityStatusKt {
    /**
     * The companion receiver is only passed to Intrinsics.checkNotNullParameter and plays no part in the result. Every call
     * builds a new ConnectivityStatusImpl.
     */
    public static final ConnectivityStatus create(ConnectivityStatus.Companion $this$create, Context context) {
        Intrinsics.checkNotNullParameter($this$create, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return new ConnectivityStatusImpl(context);
    }

}
