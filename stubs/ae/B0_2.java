// Stand-in for a short name of kotlinx.coroutines.SupervisorKt: a job whose children fail alone.
package ae;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;

public final class B0_2 {
    private B0_2() {
    }

    /** A supervisor job with no parent (SupervisorJob()). */
    public static CompletableJob b() {
        return SupervisorKt.SupervisorJob(null);
    }
}
