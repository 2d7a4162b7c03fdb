/*
 * Recognizes members shaped like the toString, hashCode and equals of java.lang.Object. c is the
 * entry point: it calls Q() on the member's V() result, requires an r_2, and hands it to b. b
 * picks a case by name and calls a only for equals. a checks that the selected parameter's type
 * names java.lang.Object.
 */
package id;

import pc.E_2;

public abstract class p_2 {
    public static final boolean a(r_2 method) {
        // The element E_2.U0 returns for k() is cast to B_2. A null element makes the method
        // return false, and a non-B_2 element throws ClassCastException.
        B_2 parameter = (B_2) E_2.U0(method.k());
        j_2 classifierType = null;
        x_2 type;
        if (parameter != null) {
            type = parameter.getType();
        } else {
            type = null;
        }
        if (type instanceof j_2) {
            classifierType = (j_2) type;
        }
        boolean result = false;
        if (classifierType == null) {
            return false;
        }
        i_2 classifier = classifierType.a();
        if (classifier instanceof g_2) {
            rd.c_2 name = ((g_2) classifier).g();
            // result becomes true only when Cc.s_2.c accepts name.b() with "java.lang.Object". A
            // classifier that is not a g_2, or one with a null g(), leaves result false.
            if (name != null && Cc.s_2.c(name.b(), "java.lang.Object")) {
                result = true;
            }
        }
        return result;
    }

    // toString and hashCode without parameters, equals with a java.lang.Object parameter.
    public static final boolean b(r_2 method) {
        String name = method.getName().f();
        // Each hash constant is paired with an equals check on its matching name, so a name that
        // merely shares a hash still returns false. For example, "hashCode" with an empty k()
        // returns true, while "equals" is passed to a instead.
        int hashCode = name.hashCode();
        if (hashCode != -1776922004) {
            if (hashCode == -1295482945) {
                if (!name.equals("equals")) {
                    return false;
                }
                return a(method);
            }
            if (hashCode != 147696667 || !name.equals("hashCode")) {
                return false;
            }
        } else if (!name.equals("toString")) {
            return false;
        }
        return method.k().isEmpty();
    }

    public static final boolean c(q_2 member) {
        Cc.s_2.g(member, "<this>");
        // Because && short-circuits, V().Q() runs first for every member, and b is reached only
        // when Q() is true and the member is an r_2.
        return member.V().Q() && member instanceof r_2 && b((r_2) member);
    }
}
