package app.runtime.support

/**
 * A reference to a value of type [Int].
 */
internal class IntRef(internal var element: Int = 0) {
    /**
     * The hex identity hash tells apart refs that hold the same value.
     */
    override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
