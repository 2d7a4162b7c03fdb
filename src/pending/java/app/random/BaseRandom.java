/*
 * Forwards random-number calls to the Random that subclasses supply through getRandom, which is
 * called again on each draw.
 */
package app.random;

import java.util.Random;

public abstract class BaseRandom extends Random2 {

    public abstract Random getRandom();

    @Override
    public int nextBits(int i) {
        return MailDetailState.e(getRandom().nextInt(), i);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int i) {
        return getRandom().nextInt(i);
    }
}
