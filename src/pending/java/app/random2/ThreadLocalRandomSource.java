/*
 * Supplies randomness from the calling thread's ThreadLocalRandom, looked up anew on each call
 * instead of stored in a field.
 */
package app.random2;

import Cc.s_2;

import Gc.a_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends a_2 {

    @Override
    public Random f() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        s_2.f(current, "current(...)");
        return current;
    }

    @Override
    public int e(int i, int i2) {
        // Result lies in [i, i2); i >= i2 throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(i, i2);
    }
}
