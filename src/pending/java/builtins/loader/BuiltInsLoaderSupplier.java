/*
 * Lazy initializer used by BuiltInsLoader.Companion; each invoke runs the full ServiceLoader
 * lookup.
 */
package builtins.loader;

import kotlin.jvm.functions.Function0;

public class BuiltInsLoaderSupplier implements Function0 {
    public static final BuiltInsLoaderSupplier instance = new BuiltInsLoaderSupplier();

    @Override
    public Object invoke() {
        return BuiltInsLoader.Companion.loadInstance();
    }
}
