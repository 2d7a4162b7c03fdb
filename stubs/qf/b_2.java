// Stand-in for Koin's module DSL (org.koin.dsl.ModuleDSLKt) under the short name its callers
// use; hands on to the real Koin.
package qf;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public final class b_2 {
    private b_2() {
    }

    /**
     * Builds a module from its declaration (module). Bit 1 of mask leaves createdAtStart at its
     * default, false.
     */
    public static Module b(boolean createdAtStart, Function1<? super Module, Unit> moduleDeclaration, int mask, Object unused) {
        if ((mask & 1) != 0) {
            createdAtStart = false;
        }
        return ModuleDSLKt.module(createdAtStart, moduleDeclaration);
    }
}
