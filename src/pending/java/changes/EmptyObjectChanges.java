/*
 * Implements ic.e_2 with an a() that always returns null.
 */
package changes;

public final class EmptyObjectChanges implements ic.e_2 {
    @Override
    public mc.a_2 a() {
        return null;
    }
}
