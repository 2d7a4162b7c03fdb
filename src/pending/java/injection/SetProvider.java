/*
 * Provider of a set built lazily from element providers. Providers added before the first get()
 * wait in a concurrent pending set. That first get() creates the result set, and resolveElements
 * turns each pending provider into its value. Later addProvider calls add values directly, and
 * get() hands out an unmodifiable view of the live set.
 */
package injection;

import providers.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SetProvider implements Provider {

    public volatile Set set = null;
    public volatile Set pending;

    public SetProvider(Collection pending) {
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.pending.addAll(pending);
    }

    public static SetProvider fromCollection(Collection collection) {
        // The collection must be a Set at runtime, otherwise the cast throws ClassCastException.
        return new SetProvider((Set) collection);
    }


    public final synchronized void resolveElements() {
        for (Provider provider : ((Set<Provider>) pending)) {
            set.add(provider.get());
        }
        pending = null;
    }

    public synchronized void addProvider(Provider provider) {
        // Before the first get() providers are kept; afterwards their values are added directly.
        if (set == null) {
            pending.add(provider);
        } else {
            set.add(provider.get());
        }
    }

    @Override
    public Set get() {
        if (set == null) {
            synchronized (this) {
                if (set == null) {
                    set = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    resolveElements();
                }
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
