/*
 * Generates ints from five shifting state registers plus an additive counter, seeded either
 * directly or from two ints.
 */
package app.random

import java.io.Serializable

public class XorWowRandom(
    private var x: Int,
    private var y: Int,
    private var z: Int,
    private var w: Int,
    private var v: Int,
    private var addend: Int,
) : Random2(), Serializable {
    init {
        // Only x through v must be nonzero; addend may be zero. The first 64 outputs are discarded
        // to mix the seed.
        require((x or y or z or w or v) != 0) { "Initial state must have at least one non-zero element." }
        repeat(64) { nextInt() }
    }

    /**
     * v is the bitwise inverse of seed1, so seed1 or v is always nonzero, and seeds 0 and 0 still
     * pass the check.
     */
    public constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    override fun nextBits(bitCount: Int): Int {
        return RandomUtils.takeUpperBits(nextInt(), bitCount)
    }

    /**
     * Each call shifts the registers down one place and stores the new xor-mixed word in v. It
     * returns that word plus the counter, which wraps on overflow.
     */
    override fun nextInt(): Int {
        var t = x
        t = t xor (t ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        t = t xor (t shl 1) xor v0 xor (v0 shl 4)
        v = t
        addend += 362437
        return t + addend
    }

    companion object

}
