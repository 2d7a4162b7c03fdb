/*
 * Extends l_2 with three boolean queries and h(), which returns a Sc.w0_2.
 */
package id;

import Sc.w0_2;

public interface s_2 extends l_2 {
    boolean E();

    boolean J();

    boolean W();

    w0_2 h();
}
