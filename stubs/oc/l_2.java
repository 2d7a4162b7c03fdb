// Stand-in for a short name of kotlin.Pair: two values, as given to the map builders.
package oc;

public final class l_2<A, B> {
    public final A first;
    public final B second;

    public l_2(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
