// Stand-in for the short name of kotlinx.coroutines.NonCancellable: the job that is never
// cancelled, for work that must finish.
package ae;

import kotlinx.coroutines.NonCancellable;

public final class K0_2 {
    private K0_2() {
    }

    /** The NonCancellable context element. */
    public static final NonCancellable b = NonCancellable.INSTANCE;
}
