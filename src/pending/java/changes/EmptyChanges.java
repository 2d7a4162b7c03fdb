/*
 * Implements ic.i_2 with an a() that always returns null.
 */
package changes;

public final class EmptyChanges implements ic.i_2 {
    @Override
    public mc.a_2 a() {
        return null;
    }
}
