package sync;

import app.loadstate.LoadResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import uc.b_2;

/**
 * Ignores every argument. collect never invokes callback or combiner, and reset changes nothing.
 */
public final class NoOpSynchronizer implements Synchronizer {
    @Override
    public Object probe(Continuation continuation) {
        // Gives the same false-based answer on every call.
        return b_2.a(false);
    }

    @Override
    public Object collect(Function1 callback, Function2 combiner, Continuation continuation) {
        // A fresh Success holding Unit is returned on each call, so callers always see success.
        return new LoadResult.Success(Unit.INSTANCE);
    }

    @Override
    public Object reset(Continuation continuation) {
        return new LoadResult.Success(Unit.INSTANCE);
    }
}
