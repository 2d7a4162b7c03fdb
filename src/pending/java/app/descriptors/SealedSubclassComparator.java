/*
 * Comparator for Sc.e_2 values that applies rc.b_2.d to zd.e_2.o(value).b() of each side.
 */
package app.descriptors;

import java.util.Comparator;

public final class SealedSubclassComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return rc.b_2.d(zd.e_2.o((Sc.e_2) first).b(), zd.e_2.o((Sc.e_2) second).b());
    }
}
