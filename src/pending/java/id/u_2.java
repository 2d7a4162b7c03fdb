/*
 * Extends d_2; L takes a Function1 named filter and returns a Collection.
 */
package id;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

public interface u_2 extends d_2 {
    Collection L(Function1 filter);

    rd.c_2 g();

    Collection y();
}
