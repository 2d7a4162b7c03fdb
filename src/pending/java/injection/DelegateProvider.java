/*
 * Provider whose real target is supplied once, after construction. get() reads the volatile
 * delegate, so it sees the initial provider until setDelegate swaps in the real one; absent()
 * starts with ABSENT, which yields null.
 */
package injection;

import providers.Listener;
import providers.Provider;

public class DelegateProvider implements Provider {

    public static final Listener NO_OP_LISTENER = provider -> {
    };

    public static final Provider ABSENT = () -> null;

    public volatile Provider delegate;
    public Listener listener;

    public DelegateProvider(Listener listener, Provider delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    public static DelegateProvider absent() {
        return new DelegateProvider(NO_OP_LISTENER, ABSENT);
    }

    public void setDelegate(Provider delegate) {
        // A delegate other than ABSENT, set at construction or by an earlier call, makes this
        // throw.
        if (this.delegate != ABSENT) {
            throw new IllegalStateException("provide() can be called only once.");
        } else {
            Listener local = null;
            synchronized (this) {
                local = listener;
                // Clearing the listener under the lock ensures it is handed to at most one caller.
                listener = null;
                this.delegate = delegate;
            }

            // The pending listener is told about the new delegate outside the lock.
            local.accept(delegate);
        }
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
