/*
 * Builds, once when the class is loaded, a set of class ids held in a static field behind a
 * singleton. The static block maps each element of l_2.i through o_2.c, passes that collection
 * through E_2.P0 three times with further values, and converts every resulting name with the
 * factory in rd.b_2.d.
 */
package builtins.loader;

import Pc.l_2;
import Pc.o_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import pc.E_2;
import pc.w_2;

public final class BuiltInClassIds {
    public static final BuiltInClassIds INSTANCE = new BuiltInClassIds();
    public static final Set builtInClassIds;

    static {
        Iterable values = (Iterable) l_2.i;
        Collection collection = new ArrayList<>(w_2.x(values, 10));
        for (l_2 value : (Iterable<l_2>) values) {
            collection.add(o_2.c(value));
        }
        Iterable names = (Iterable) E_2.P0((Collection) E_2.P0((Collection) E_2.P0(collection, o_2.a_2.h.l()),
                o_2.a_2.j.l()), o_2.a_2.s.l());
        // A LinkedHashSet keeps the order of first insertion and drops repeated ids.
        LinkedHashSet set = new LinkedHashSet<>();
        rd.b_2.a_2 factory = rd.b_2.d;
        for (rd.c_2 name : (Iterable<rd.c_2>) names) {
            set.add(factory.c(name));
        }
        builtInClassIds = set;
    }

    /**
     * Both getters return the same set instance built in the static block.
     */
    public final Set getClassIds() {
        return builtInClassIds;
    }

    public final Set getBuiltInClassIds() {
        return builtInClassIds;
    }
}
