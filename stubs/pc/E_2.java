// Stand-in for a short name of kotlin.collections.CollectionsKt (the Iterable and List
// extensions): each member hands on to the real CollectionsKt.
package pc;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class E_2 {
    private E_2() {
    }

    /** joinToString with its default arguments: a set bit of mask leaves that argument at its default. */
    public static String A0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform);
    }

    /** The last element (last). */
    public static <T> T C0(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** The collection with one more element (plus). */
    public static <T> List<T> P0(Collection<? extends T> collection, T element) {
        return CollectionsKt.plus(collection, element);
    }

    /** The elements in reverse order (reversed). */
    public static <T> List<T> Q0(Iterable<? extends T> iterable) {
        return CollectionsKt.reversed(iterable);
    }

    /** The elements sorted by comparator (sortedWith). */
    public static <T> List<T> X0(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** The first n elements (take). */
    public static <T> List<T> a1(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** Whether there is any element (any). */
    public static boolean e0(Iterable<?> iterable) {
        return CollectionsKt.any(iterable);
    }

    /** The Integer elements as an int array (toIntArray). */
    public static int[] h1(Collection<Integer> collection) {
        return CollectionsKt.toIntArray(collection);
    }

    /** Whether element is among the elements (contains). */
    public static <T> boolean i0(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.contains(iterable, element);
    }

    /** A read-only copy as a list (toList). */
    public static <T> List<T> i1(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** A mutable copy as a list (toMutableList). */
    public static <T> List<T> l1(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    /** The first element (first). */
    public static <T> T r0(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** The first element, or null when there is none (firstOrNull). */
    public static <T> T s0(Iterable<? extends T> iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    /** The first element of a list, or null when it is empty (firstOrNull). */
    public static <T> T t0(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** The only element, or null when there is none or more than one (singleOrNull). */
    public static <T> T U0(List<? extends T> list) {
        return CollectionsKt.singleOrNull(list);
    }
}
