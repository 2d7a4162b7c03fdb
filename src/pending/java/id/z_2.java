/*
 * Extends l_2 with l(), which returns a List; g_2, k_2 and r_2 inherit it.
 */
package id;

import java.util.List;

public interface z_2 extends l_2 {
    List l();
}
