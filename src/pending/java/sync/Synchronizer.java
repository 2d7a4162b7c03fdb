package sync;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sc.e_2;

/**
 * Each call returns Object; NoOpSynchronizer shows the plain results an implementation may return.
 */
public interface Synchronizer {

    Object probe(
        e_2 continuation
    );

    Object collect(
        Function1 callback,
        Function2 combiner,
        e_2 continuation
    );

    Object reset(
        e_2 continuation
    );
}
