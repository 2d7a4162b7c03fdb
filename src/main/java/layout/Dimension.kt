package layout

/**
 * Models a layout length as either undefined or a positive pixel count. Px compares by value, so
 * two equal pixel counts match.
 */
sealed class Dimension {
    object Undefined : Dimension() {
        override fun toString(): String = "Dimension.Undefined"
    }

    class Px(val px: Int) : Dimension() {
        init {
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean = this === other || (other is Px && this.px == other.px)
        override fun hashCode(): Int = px
        override fun toString(): String = "$px"
    }
}
