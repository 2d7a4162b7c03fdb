/*
 * Function0 that defers l_2.f on the owner given at construction until invoke is called; each
 * invoke calls it again.
 */
package builtins.loader;

import Pc.l_2;

import kotlin.jvm.functions.Function0;

public class ModuleLookupSupplier implements Function0 {
    public final l_2 owner;

    public ModuleLookupSupplier(l_2 owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return l_2.f(owner);
    }
}
