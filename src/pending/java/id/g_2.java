/*
 * Combines i_2, s_2 and z_2. g() gives the rd.c_2 that p_2.a compares with "java.lang.Object", and
 * e() returns another g_2.
 */
package id;

import java.util.Collection;

public interface g_2 extends i_2, s_2, z_2 {
    Collection B();

    boolean C();

    Collection F();

    Collection G();

    kotlin.sequences.Sequence H();

    boolean Q();

    D_2 R();

    g_2 e();

    Collection f();

    rd.c_2 g();

    boolean p();

    Collection q();

    boolean s();

    boolean t();

    Collection u();

    boolean z();
}
