/*
 * Holds a parameter array with an optional index, where -1 means no index is set.
 */
package app.uicommon.composable

class ParamsHolder(
    val index: Int = -1,
    val params: Array<Any>,
    val expanded: Boolean = false,
    val count: Int = 1,
    val parent: ErrorDetails? = null
) {
    fun hasIndex(): Boolean {
        return index != -1
    }
}
