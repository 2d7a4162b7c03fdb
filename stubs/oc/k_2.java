// Stand-in for a short name of kotlin.LazyThreadSafetyMode: how a lazy value guards its first
// computation.
package oc;

import kotlin.LazyThreadSafetyMode;

public enum k_2 {
    SYNCHRONIZED(LazyThreadSafetyMode.SYNCHRONIZED),
    PUBLICATION(LazyThreadSafetyMode.PUBLICATION),
    NONE(LazyThreadSafetyMode.NONE);

    /** The real mode this one stands for. */
    public final LazyThreadSafetyMode mode;

    k_2(LazyThreadSafetyMode mode) {
        this.mode = mode;
    }
}
