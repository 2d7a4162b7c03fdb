/*
 * Extends x_2; a() returns the i_2 that p_2.a checks for being a g_2.
 */
package id;

import java.util.List;

public interface j_2 extends x_2 {
    List D();

    String K();

    String N();

    i_2 a();

    boolean w();
}
