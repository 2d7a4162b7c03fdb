// Stand-in for Compose UI geometry under its short names (x0 = androidx.compose.ui.geometry): the
// offset, boxed and on its packed value as the decompiled callers pass it, and the function that
// makes one; each hands on to the real stand-in.
package x0

import androidx.compose.ui.geometry.Offset

/** Offset under its short name: a boxed offset, and the offset's members on its packed value. */
class g_2(private val packedValue: Long) {
    /** The packed value (unbox). */
    fun v(): Long = packedValue

    override fun equals(other: Any?) = other is g_2 && other.packedValue == packedValue
    override fun hashCode() = packedValue.hashCode()
    override fun toString() = Offset(packedValue).toString()

    /** Offset's companion under its short name. */
    class Values internal constructor() {
        /** Offset.Zero, packed. */
        fun c(): Long = Offset.Zero.packedValue
    }

    companion object {
        @JvmField
        val b = Values()

        /** The boxed offset (box). */
        @JvmStatic
        fun d(packedValue: Long): g_2 = g_2(packedValue)

        /** x. */
        @JvmStatic
        fun m(packedValue: Long): Float = Offset(packedValue).x

        /** y. */
        @JvmStatic
        fun n(packedValue: Long): Float = Offset(packedValue).y

        /** getDistance. */
        @JvmStatic
        fun k(packedValue: Long): Float = Offset(packedValue).getDistance()

        /** minus. */
        @JvmStatic
        fun q(packedValue: Long, other: Long): Long = (Offset(packedValue) - Offset(other)).packedValue

        /** x, for the Kotlin callers that hold an offset. */
        fun m(offset: Offset): Float = offset.x

        /** y, for the Kotlin callers that hold an offset. */
        fun n(offset: Offset): Float = offset.y

        /** getDistance, for the Kotlin callers that hold an offset. */
        fun k(offset: Offset): Float = offset.getDistance()

        /** minus, for the Kotlin callers that hold offsets. */
        fun q(offset: Offset, other: Offset): Offset = offset - other
    }
}

/** OffsetKt under its short name. */
object h_2 {
    /** The offset of [x] and [y], packed. */
    @JvmStatic
    fun a(x: Float, y: Float): Long = Offset(x, y).packedValue
}

/** Size under its short name: the size's members on its packed value (width high, height low). */
object m_2 {
    /** width. */
    @JvmStatic
    fun i(packedValue: Long): Float = Float.fromBits((packedValue shr 32).toInt())

    /** height. */
    @JvmStatic
    fun g(packedValue: Long): Float = Float.fromBits(packedValue.toInt())
}

/** SizeKt under its short name. */
object n_2 {
    /** Size of width and height, packed. */
    @JvmStatic
    fun a(width: Float, height: Float): Long = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}
