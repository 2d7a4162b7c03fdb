/*
 * Combines q_2 and z_2 and adds k(), which returns a List.
 */
package id;

import java.util.List;

public interface k_2 extends q_2, z_2 {
    List k();
}
