/*
 * Injects dependencies into a consumer from a provider passed as a plain Object. It first checks
 * at runtime that the provider implements ObjectGraphProvider. If it does, the work is handed to
 * that provider's injectFromObjectGraph. If not, both class names are logged and an
 * IllegalStateException is thrown. The class has no instances.
 */
package de.meldalio.mail.dagger;

import de.meldalio.login.util.LogWrapper;

/**
 * A utility class to help Dagger dependency injection:
 * handles type checking and fails early
 *
 */
public final class InjectionUtils {
    private static final String TAG = InjectionUtils.class.getSimpleName();

    public static void injectDependencies(ObjectGraphConsumer objectGraphConsumer,
                                          Object objectGraphProvider) {
        // Any provider that does not implement the interface is rejected here, so the cast below
        // cannot throw ClassCastException.
        if (!ObjectGraphProvider.class.isInstance(objectGraphProvider)) {
            LogWrapper.e(
                    TAG,
                    "Failed to inject object dependencies [consumer='%s', provider='%s']",
                    objectGraphConsumer.getClass().getSimpleName(),
                    objectGraphProvider.getClass().getSimpleName()
            );
            // Failing here stops the caller from going on with fields that were never injected.
            throw new IllegalStateException("Failed to inject object dependencies");
        }
        // The cast selects the private typed overload, so this is a delegation rather than a
        // recursive call.
        injectDependencies(objectGraphConsumer, (ObjectGraphProvider) objectGraphProvider);
    }

    private static void injectDependencies(ObjectGraphConsumer objectGraphConsumer,
                                           ObjectGraphProvider objectGraphProvider) {
        objectGraphProvider.injectFromObjectGraph(objectGraphConsumer);
    }

    // ################################################################################################
    // instantiation
    // ################################################################################################

    private InjectionUtils() {
    }
}
