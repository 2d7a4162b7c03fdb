/*
 * Contract for delaying an operation by a timeout and cancelling pending work; Default is the
 * receiver for factory functions.
 */
package consent;

import kotlin.jvm.functions.Function0;

public interface Scheduler {

    Companion Default = Companion.INSTANCE;

    void schedule(long timeout, Function0 operation);

    void cancel();

    final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
