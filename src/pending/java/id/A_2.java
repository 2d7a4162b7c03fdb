/*
 * Tests whether a type is a C_2 with a non-null A() and a false S(); any other type, null
 * included, gives false.
 */
package id;

public abstract class A_2 {
    public static final boolean a(x_2 type) {
        C_2 wildcard;
        if (type instanceof C_2) {
            wildcard = (C_2) type;
        } else {
            wildcard = null;
        }
        return wildcard != null && wildcard.A() != null && !wildcard.S();
    }
}
