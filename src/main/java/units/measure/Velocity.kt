/*
 * Stores a 2D velocity as the bit patterns of two floats packed into one long. Each accessor and
 * operator unpacks the two halves with a shift or a mask, works on each component separately, and
 * then repacks them. The low half is masked before the OR so that the sign-extended bits of a
 * negative y cannot overwrite x.
 */
package units.measure

/**
 * Velocity packed into a single long: x in the high 32 bits, y in the low 32 bits.
 */
@JvmInline
value class Velocity(
    val packedValue: Long,
) {
    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * The defaults read the current components, so copy(y = 0f) keeps x and sets y to zero.
     */
    fun copy(
        x: Float = Float.fromBits((packedValue shr 32).toInt()),
        y: Float = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()),
    ): Velocity = Velocity((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

    operator fun minus(other: Velocity): Velocity {
        val newX = Float.fromBits((packedValue shr 32).toInt()) - Float.fromBits((other.packedValue shr 32).toInt())
        val newY = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) -
            Float.fromBits((other.packedValue and 0xFFFFFFFFL).toInt())
        // toRawBits keeps NaN bit patterns exactly as they are instead of normalising them.
        return Velocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    operator fun plus(other: Velocity): Velocity {
        val newX = Float.fromBits((packedValue shr 32).toInt()) + Float.fromBits((other.packedValue shr 32).toInt())
        val newY = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) +
            Float.fromBits((other.packedValue and 0xFFFFFFFFL).toInt())
        return Velocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    /**
     * Scales both components; for example, (2, -4) times 0.5 gives (1, -2).
     */
    operator fun times(operand: Float): Velocity {
        val newX = Float.fromBits((packedValue shr 32).toInt()) * operand
        val newY = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) * operand
        return Velocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    override fun toString() = "($x, $y) px/sec"

    companion object {
        val Zero = Velocity(0L)
    }
}
