/*
 * Extends l_2; m takes an rd.c_2 and returns an a_2, and both B_2 and u_2 build on this interface.
 */
package id;

import java.util.Collection;

public interface d_2 extends l_2 {
    boolean I();

    a_2 m(rd.c_2 name);

    Collection n();
}
