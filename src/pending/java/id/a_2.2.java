/*
 * Extends l_2; x() yields a g_2 and c() yields an rd.b_2, and d_2.m returns this type.
 */
package id;

import java.util.Collection;

public interface a_2 extends l_2 {
    boolean M();

    Collection b();

    rd.b_2 c();

    boolean d();

    g_2 x();
}
