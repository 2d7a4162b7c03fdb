/*
 * Declares a random generator base in which subclasses supply nextBits and nextInt and inherit the
 * bounded nextInt overloads. The Default companion forwards each call to one instance created by
 * PlatformRandomSource.
 */
package app.random

import app.util2.PlatformRandomSource
import java.io.Serializable

public abstract class Random2 internal constructor() {

    public companion object Default : Random2(), Serializable {

        private val defaultRandom: Random2 = PlatformRandomSource.instance.create()

        override fun nextBits(bitCount: Int): Int =
            defaultRandom.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultRandom.nextInt()

        override fun nextInt(until: Int): Int =
            defaultRandom.nextInt(until)

        override fun nextInt(from: Int, until: Int): Int =
            defaultRandom.nextInt(from, until)
    }

    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    public open fun nextInt(until: Int): Int {
        return nextInt(0, until)
    }

    public open fun nextInt(from: Int, until: Int): Int {
        RandomUtils.checkRange(from, until)

        val n = until - from

        return if (n > 0 || n == Int.MIN_VALUE) {
            // For a range size that is a power of two, such as 8, drawing RandomUtils.log2(n) bits
            // gives values 0..7 directly, with no retry.
            if ((n and -n) == n) {  // n is a power of 2
                val bits = nextBits(RandomUtils.log2(n))
                from + bits
            } else {
                var v: Int

                // Takes a non-negative 31-bit value and retries when it falls in the last
                // incomplete block of size n. That case is detected when bits - v + (n - 1)
                // overflows negative, so each remainder is equally likely.
                do {
                    val bits = nextInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)

                from + v
            }
        } else {
            // n is not positive here, as when until - from overflows Int, so raw nextInt values
            // are drawn until one lands inside the range.
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) return rnd
            }
        }
    }
}
