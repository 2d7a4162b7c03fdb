package sync;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

/**
 * Each call returns Object; NoOpSynchronizer shows the plain results an implementation may return.
 */
public interface Synchronizer {

    Object probe(
        Continuation continuation
    );

    Object collect(
        Function1 callback,
        Function2 combiner,
        Continuation continuation
    );

    Object reset(
        Continuation continuation
    );
}
