// Stand-in for Compose UI geometry (androidx.compose.ui.geometry): the radii of a rounded corner,
// packed into a Long as Compose packs them.
@file:JvmName("CornerRadiusKt")

package androidx.compose.ui.geometry

/** The x and y radius of a corner. */
@JvmInline
value class CornerRadius(val packedValue: Long) {
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())
    val y: Float get() = Float.fromBits(packedValue.toInt())
}

/** A corner of the radii x and y. */
fun CornerRadius(x: Float, y: Float = x): CornerRadius =
    CornerRadius((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

/** CornerRadius(x, y) under its short name, in the shape of its default-arguments call. */
@JvmName("b")
fun cornerRadiusShort(x: Float, y: Float, mask: Int, marker: Any?): Long = CornerRadius(x, if (mask and 2 != 0) x else y).packedValue
