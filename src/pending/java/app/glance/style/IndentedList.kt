/*
 * Base for elements holding children, rendered as comma-separated lines indented two spaces.
 */
package app.glance.style

abstract class IndentedList(
    internal var limit: Int = Int.MAX_VALUE,
    internal val expandable: Boolean = false
) : Element {
    internal val children = mutableListOf<Element>()
    internal fun toIndentedString() = children.joinToString(",\n").prependIndent("  ")
}
