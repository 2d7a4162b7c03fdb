/*
 * Declares the service that creates a package fragment provider and finds its implementation at
 * run time through java.util.ServiceLoader. getInstance reads a lazy value whose initializer is
 * BuiltInsLoaderSupplier, which calls loadInstance and so load, so the lookup runs on first use
 * rather than when the interface is loaded.
 */
package builtins.loader;

import Sc.G_2;
import Sc.N_2;

import java.util.ServiceLoader;

import pc.E_2;

public interface BuiltInsLoader {
    Companion companion = Companion.INSTANCE;

    N_2 createPackageFragmentProvider(Id.n_2 settings2, G_2 moduleDescriptor, Iterable iterable, Uc.c_2 platformDependentDeclarationFilter, Uc.a_2 additionalClassPartsProvider, boolean fallback);

    final class Companion {
        public static final Companion INSTANCE = new Companion();
        // Resolved through ServiceLoader on first access
        public static final kotlin.Lazy lazyInstance = oc.i_2.b(oc.k_2.PUBLICATION, BuiltInsLoaderSupplier.instance);

        public static final BuiltInsLoader load() {
            // Passing the interface's own class loader makes the lookup search where that loader
            // can see, independent of the thread's context loader.
            ServiceLoader serviceLoader = ServiceLoader.load(BuiltInsLoader.class, BuiltInsLoader.class.getClassLoader());
            Cc.s_2.d(serviceLoader);
            BuiltInsLoader builtInsLoader = (BuiltInsLoader) E_2.s0(serviceLoader);
            // A null result means no provider was found, and it becomes an IllegalStateException.
            if (builtInsLoader == null) {
                throw new IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
            }
            return builtInsLoader;
        }

        public static BuiltInsLoader loadInstance() {
            return load();
        }

        public final BuiltInsLoader getInstance() {
            return (BuiltInsLoader) lazyInstance.getValue();
        }
    }
}
