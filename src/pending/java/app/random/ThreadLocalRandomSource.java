/*
 * Gives BaseRandom the Random held by its Source field, fetched and cast on each call.
 */
package app.random;

import Cc.s_2;

import java.util.Random;

public final class ThreadLocalRandomSource extends BaseRandom {
    public final Source randomSource = new Source();

    @Override
    public Random getRandom() {
        Object obj = this.randomSource.get();
        s_2.f(obj, "get(...)");
        return (Random) obj;
    }
}
