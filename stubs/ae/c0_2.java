// Stand-in for the short name of kotlinx.coroutines.Dispatchers: the shared dispatchers.
package ae;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class c0_2 {
    private c0_2() {
    }

    /** The dispatcher for CPU work (Dispatchers.Default). */
    public static CoroutineDispatcher a() {
        return Dispatchers.getDefault();
    }

    /** The dispatcher for blocking I/O (Dispatchers.IO). */
    public static CoroutineDispatcher b() {
        return Dispatchers.getIO();
    }
}
