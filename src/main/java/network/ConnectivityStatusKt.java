package network;

import Cc.s_2;

import android.content.Context;

public abstract class ConnectivityStatusKt {
    /**
     * The companion receiver is only passed to s_2.g and plays no part in the result. Every call
     * builds a new ConnectivityStatusImpl.
     */
    public static final ConnectivityStatus create(ConnectivityStatus.Companion $this$create, Context context) {
        s_2.g($this$create, "<this>");
        s_2.g(context, "context");
        return new ConnectivityStatusImpl(context);
    }

}
