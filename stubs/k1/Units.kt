// Stand-in for Compose UI units under their short names (k1 = androidx.compose.ui.unit): Dp, sp
// sizes, Density and pixel offsets, as the decompiled callers reach them; each member hands on to
// the real one.
package k1

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Dp under its short name. */
class h_2 private constructor() {
    /** Dp's companion under its short name. */
    class Values internal constructor() {
        /** Dp.Unspecified's value. */
        fun c(): Float = Dp.Unspecified.value
    }

    companion object {
        @JvmField
        val b = Values()

        /** A Dp of the given value. */
        @JvmStatic
        fun l(value: Float): Float = value

        /** A Dp of the given value, boxed. */
        @JvmStatic
        @JvmName("h")
        fun h(value: Float): Dp? = Dp(value)
    }
}

/** TextUnitKt under its short name. */
object w_2 {
    /** The sp size of [value], as TextUnit's packed value. */
    @JvmStatic
    fun g(value: Int): Long = value.sp.packedValue

    /** The sp size of [value], as TextUnit's packed value. */
    @JvmStatic
    fun g(value: Float): Long = value.sp.packedValue

    /** The sp size of [value], as TextUnit's packed value. */
    @JvmStatic
    fun g(value: Double): Long = value.sp.packedValue
}

/** Density under its short name: the members that the decompiled callers call. */
interface d_2 {
    /** The density. */
    val density: Float
    /** The font scale. */
    fun h1(): Float

    /** The pixels of [dp] Dp. */
    fun j1(dp: Float): Float
}

/** IntOffsetKt under its short name. */
object o_2 {
    /** IntOffset(x, y), as its packed value. */
    @JvmStatic
    fun a(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)
}

/** IntOffset under its short name: a packed offset, boxed. */
class n_2 private constructor(private val packed: Long) {
    /** The packed value. */
    fun q(): Long = packed

    /** The offset. */
    fun toIntOffset(): androidx.compose.ui.unit.IntOffset = androidx.compose.ui.unit.IntOffset((packed shr 32).toInt(), packed.toInt())

    override fun equals(other: Any?) = other is n_2 && other.packed == packed
    override fun hashCode() = packed.hashCode()
    override fun toString() = toIntOffset().toString()

    companion object {
        /** The packed offset, boxed. */
        @JvmStatic
        fun b(packed: Long): n_2 = n_2(packed)
    }
}
