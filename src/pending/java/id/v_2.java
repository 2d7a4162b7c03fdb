/*
 * Extends x_2 but types getType as Pc.l_2 instead of x_2.
 */
package id;

public interface v_2 extends x_2 {
    Pc.l_2 getType();
}
