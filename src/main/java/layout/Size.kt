/*
 * Pairs a width and a height Dimension into a value type whose equality and hash follow both
 * fields. UNDEFINED is the shared size used where neither is known.
 */
package layout

class Size constructor(
    val width: Dimension,
    val height: Dimension
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        val UNDEFINED = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
