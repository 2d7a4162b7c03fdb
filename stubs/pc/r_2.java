// Stand-in for a short name of kotlin.collections.ArraysKt (the array extensions): each member
// hands on to the real ArraysKt.
package pc;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class r_2 {
    private r_2() {
    }

    /** The only element, or null when there is none or more than one (singleOrNull). */
    public static <T> T D0(T[] array) {
        return ArraysKt.singleOrNull(array);
    }

    /** The element at index, or null outside the array (getOrNull). */
    public static <T> T i0(T[] array, int index) {
        return ArraysKt.getOrNull(array, index);
    }

    /** A read-only list of the elements (toList). */
    public static <T> List<T> P0(T[] array) {
        return ArraysKt.toList(array);
    }

    /** Whether element is in the array (contains). */
    public static <T> boolean V(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }

    /** A list of the non-null elements (filterNotNull). */
    public static <T> List<T> X(T[] array) {
        return ArraysKt.filterNotNull(array);
    }
}
