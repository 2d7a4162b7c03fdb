/*
 * Function0 that returns the result of g_2.H0() afresh on every invoke, with no caching of its
 * own.
 */
package builtins.loader;

import Pc.g_2;

import kotlin.jvm.functions.Function0;

public class DefaultSupplier implements Function0 {
    public static final DefaultSupplier instance = new DefaultSupplier();

    @Override
    public Object invoke() {
        return g_2.H0();
    }
}
