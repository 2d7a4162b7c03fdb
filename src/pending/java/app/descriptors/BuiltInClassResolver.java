/*
 * Stateless singleton ClassResolver that rejects a null module and returns y_2.b applied to that
 * module and to rd.i_2.a.i().
 */
package app.descriptors;

import kotlin.jvm.internal.Intrinsics;

import Sc.G_2;
import Sc.y_2;

public final class BuiltInClassResolver implements ClassResolver {

    public static final BuiltInClassResolver INSTANCE = new BuiltInClassResolver();

    @Override
    public Sc.e_2 resolveClass(G_2 moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "moduleDescriptor");
        return y_2.b(moduleDescriptor, rd.i_2.a.i());
    }
}
