// Stand-in for Compose UI (androidx.compose.ui.geometry): offsets, sizes and rectangles in pixels.
package androidx.compose.ui.geometry

import androidx.compose.runtime.Immutable

/** A point in pixels, its x and y packed into one long as Compose keeps it. */
@Immutable
@JvmInline
value class Offset(val packedValue: Long) {
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())
    val y: Float get() = Float.fromBits(packedValue.toInt())

    operator fun component1(): Float = x
    operator fun component2(): Float = y
    fun copy(x: Float = this.x, y: Float = this.y): Offset = Offset(x, y)
    fun getDistance(): Float = kotlin.math.sqrt(x * x + y * y)
    operator fun plus(other: Offset) = Offset(x + other.x, y + other.y)
    operator fun minus(other: Offset) = Offset(x - other.x, y - other.y)
    override fun toString() = "Offset($x, $y)"

    companion object {
        val Zero = Offset(0f, 0f)
        val Unspecified = Offset(Float.NaN, Float.NaN)
    }
}

/** The offset of [x] and [y]. */
fun Offset(x: Float, y: Float): Offset =
    Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

@Immutable
data class Size(val width: Float, val height: Float) {
    companion object {
        val Zero = Size(0f, 0f)
        val Unspecified = Size(Float.NaN, Float.NaN)
    }
}

@Immutable
data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top

    companion object {
        val Zero = Rect(0f, 0f, 0f, 0f)
    }
}
