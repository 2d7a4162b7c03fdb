/*
 * Provider that calls its wrapped provider at most once and returns the cached result afterwards,
 * using double-checked locking on volatile fields.
 */
package injection;

import providers.Provider;

public class LazyProvider implements Provider {

    /**
     * A fresh sentinel object, so a null result from the provider is cached like any other value.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object value = UNINITIALIZED;

    public volatile Provider provider;

    public LazyProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    value = result;
                    // The provider is no longer needed once its value is cached.
                    provider = null;
                }
            }
        }

        return result;
    }
}
