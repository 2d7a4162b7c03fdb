/*
 * Tests whether a class descriptor's id belongs to a BuiltInClassIds set.
 */
package builtins.loader;

import pc.E_2;

public final class BuiltInsPredicatesKt {
    public static final boolean isBuiltIn(BuiltInClassIds classIds, Sc.e_2 classDescriptor) {
        Cc.s_2.g(classIds, "<this>");
        Cc.s_2.g(classDescriptor, "classDescriptor");
        // Both conditions must hold for true: the vd.i_2.x check on the descriptor, and membership
        // of classId.e() in the set; a null classId is looked up as null.
        if (vd.i_2.x(classDescriptor)) {
            Iterable iterable = (Iterable) classIds.getBuiltInClassIds();
            rd.b_2 classId = zd.e_2.n(classDescriptor);
            if (E_2.i0(iterable, classId != null ? classId.e() : null)) {
                return true;
            }
        }
        return false;
    }
}
