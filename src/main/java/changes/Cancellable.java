/*
 * Defines a single cancel operation and, through the Companion singleton, a shared do-nothing
 * instance.
 */
package changes;

public interface Cancellable {
    Companion Companion = Cancellable.Companion.$$INSTANCE;

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();
        /**
         * This one shared instance's cancel does nothing.
         */
        public static final Cancellable NO_OP = new Cancellable() {
            @Override
            public void cancel() {
            }
        };

        public final Cancellable getNoOp() {
            return NO_OP;
        }
    }

    void cancel();
}
