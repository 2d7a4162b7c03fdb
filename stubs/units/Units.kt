// Stand-in for Compose UI units (androidx.compose.ui.unit) under the made-up name that some
// decompiled Java callers use: Dp as Dimension, whose values Java holds as plain floats.
package units

/** Dp under its made-up name: a length in density-independent pixels, boxed. */
class Dimension private constructor(val value: Float) : Comparable<Dimension> {
    override fun compareTo(other: Dimension) = value.compareTo(other.value)
    override fun equals(other: Any?) = other is Dimension && other.value == value
    override fun hashCode() = value.hashCode()
    override fun toString() = androidx.compose.ui.unit.Dp(value).toString()

    companion object {
        /** A Dp of the given value. */
        @JvmStatic
        fun create(value: Float): Float = value

        /** The Dp of the given value, boxed. */
        @JvmStatic
        fun box(value: Float): Dimension = Dimension(value)
    }
}
