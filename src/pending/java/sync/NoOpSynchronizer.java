package sync;

import app.loadstate.LoadResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sc.e_2;

import uc.b_2;

/**
 * Ignores every argument. collect never invokes callback or combiner, and reset changes nothing.
 */
public final class NoOpSynchronizer implements Synchronizer {
    @Override
    public Object probe(e_2 continuation) {
        // Gives the same false-based answer on every call.
        return b_2.a(false);
    }

    @Override
    public Object collect(Function1 callback, Function2 combiner, e_2 continuation) {
        // A fresh Success holding Unit is returned on each call, so callers always see success.
        return new LoadResult.Success(Unit.INSTANCE);
    }

    @Override
    public Object reset(e_2 continuation) {
        return new LoadResult.Success(Unit.INSTANCE);
    }
}
