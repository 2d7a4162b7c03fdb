// Stand-in for Compose UI (androidx.compose.ui.unit): dimensions, text sizes, offsets and density.
@file:JvmName("DpKt")

package androidx.compose.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/** A length in density-independent pixels. */
@Immutable
@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun unaryMinus() = Dp(-value)
    operator fun times(other: Float) = Dp(value * other)
    operator fun times(other: Int) = Dp(value * other)
    operator fun div(other: Float) = Dp(value / other)
    operator fun div(other: Int) = Dp(value / other)
    operator fun div(other: Dp): Float = value / other.value
    override fun compareTo(other: Dp) = value.compareTo(other.value)
    override fun toString() = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"

    companion object {
        val Hairline = Dp(0f)
        val Infinity = Dp(Float.POSITIVE_INFINITY)
        val Unspecified = Dp(Float.NaN)

        /** The value of [value] dp, under the names that the decompiled Java callers use. */
        @JvmStatic
        fun l(value: Float): Float = value

        /** compareTo of two Dp values held as their Float, under its short name. */
        @JvmStatic
        fun k(value: Float, other: Float): Int = value.compareTo(other)

        @JvmStatic
        fun of(value: Float): Float = value

        /** The boxed Dp of [value] dp, under its short name. */
        @JvmStatic
        fun h(value: Float): Any = Dp(value)

        @JvmStatic
        fun m3769constructorimpl(value: Float): Float = value

        @JvmStatic
        fun constructorImpl(value: Float): Float = value
    }
}

@Stable
inline val Int.dp: Dp get() = Dp(this.toFloat())

@Stable
inline val Float.dp: Dp get() = Dp(this)

@Stable
inline val Double.dp: Dp get() = Dp(this.toFloat())

operator fun Int.times(other: Dp) = Dp(this * other.value)

operator fun Float.times(other: Dp) = Dp(this * other.value)

fun min(a: Dp, b: Dp): Dp = if (a.value <= b.value) a else b

fun max(a: Dp, b: Dp): Dp = if (a.value >= b.value) a else b

val Dp.isSpecified: Boolean get() = !value.isNaN()

fun Dp.coerceAtLeast(minimumValue: Dp): Dp = if (value < minimumValue.value) minimumValue else this

fun Dp.coerceAtMost(maximumValue: Dp): Dp = if (value > maximumValue.value) maximumValue else this

/** A pair of [Dp] offsets. */
@Immutable
data class DpOffset(val x: Dp, val y: Dp) {
    companion object {
        val Zero = DpOffset(Dp(0f), Dp(0f))
    }
}

/** A width and height in [Dp]. */
@Immutable
data class DpSize(val width: Dp, val height: Dp)

/** An offset in pixels. */
@Immutable
data class IntOffset(val x: Int, val y: Int) {
    companion object {
        val Zero = IntOffset(0, 0)
    }
}

/** A size in pixels. */
@Immutable
data class IntSize(val width: Int, val height: Int) {
    /** The size packed in a long, as Java sees it: the width in the high half, the height in the low. */
    fun pack(): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

    companion object {
        val Zero = IntSize(0, 0)

        /** The width of a packed size, under its short name. */
        @JvmStatic
        fun g(packed: Long): Int = (packed shr 32).toInt()

        /** The height of a packed size, under its short name. */
        @JvmStatic
        fun f(packed: Long): Int = packed.toInt()
    }
}

/** The density of the screen, for converting [Dp] to pixels. */
@Immutable
interface Density : k1.d_2 {
    override val density: Float
    val fontScale: Float

    /** [fontScale] under its short name. */
    override fun h1(): Float = fontScale

    /** The pixels of [dp] Dp, under its short name. */
    override fun j1(dp: Float): Float = dp * density

    fun Dp.toPx(): Float = value * density
    fun Dp.roundToPx(): Int = Math.round(toPx())
    fun Int.toDp(): Dp = Dp(this / density)
    fun Float.toDp(): Dp = Dp(this / density)
    fun TextUnit.toPx(): Float = value * density * fontScale
    fun TextUnit.toDp(): Dp = Dp(value * fontScale)
    fun Dp.toSp(): TextUnit = TextUnit(value / fontScale, TextUnitType.Sp)

    /** [toSp] of [dp] Dp under its short name, as the packed long value the decompiled Java callers hold. */
    fun T(dp: Float): Long = Dp(dp).toSp().packedValue
}

fun Density(density: Float, fontScale: Float = 1f): Density = object : Density {
    override val density = density
    override val fontScale = fontScale
}

/** The constraints a parent lays its child out in. */
@Immutable
data class Constraints(val minWidth: Int = 0, val maxWidth: Int = Int.MAX_VALUE, val minHeight: Int = 0, val maxHeight: Int = Int.MAX_VALUE) {
    /** The constraints packed in a long, as Java sees them: four 16-bit fields, all ones for Infinity. */
    fun pack(): Long = (field(minWidth) shl 48) or (field(maxWidth) shl 32) or (field(minHeight) shl 16) or field(maxHeight)

    companion object {
        const val Infinity = Int.MAX_VALUE
        private const val FIELD = 0xffffL

        private fun field(value: Int): Long = if (value == Infinity) FIELD else value.toLong().coerceIn(0L, FIELD - 1)

        private fun value(packed: Long, shift: Int): Int = ((packed ushr shift) and FIELD).let { if (it == FIELD) Infinity else it.toInt() }

        /** The constraints of a packed long. */
        fun unpack(packed: Long): Constraints = Constraints(value(packed, 48), value(packed, 32), value(packed, 16), value(packed, 0))
    }
}

/** The layout direction. */
enum class LayoutDirection { Ltr, Rtl }
