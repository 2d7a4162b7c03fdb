/*
 * Combines q_2 and z_2; p_2 treats k() as a list of B_2 elements and requires it to be empty for
 * toString and hashCode.
 */
package id;

import java.util.List;

public interface r_2 extends q_2, z_2 {
    boolean T();

    x_2 j();

    List k();

    b_2 r();
}
