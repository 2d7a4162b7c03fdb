/*
 * Extends d_2 with a name, an x_2 type and a boolean i(); p_2 casts parameters to this type.
 */
package id;

public interface B_2 extends d_2 {
    rd.f_2 getName();

    x_2 getType();

    boolean i();
}
