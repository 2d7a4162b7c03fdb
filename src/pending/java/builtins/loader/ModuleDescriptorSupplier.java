/*
 * Function0 that keeps one owner fixed at construction and passes it to n_2.b on each invoke, so
 * that call waits until the value is asked for.
 */
package builtins.loader;

import Pc.n_2;

import Sc.G_2;

import kotlin.jvm.functions.Function0;

public class ModuleDescriptorSupplier implements Function0 {
    public final G_2 owner;

    public ModuleDescriptorSupplier(G_2 owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return n_2.b(owner);
    }
}
