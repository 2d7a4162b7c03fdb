/*
 * Immutable pair of an enabled flag and an integer level; DEFAULT is disabled at level 0.
 */
package app.session

class Options(val enabled: Boolean, val level: Int) {
    companion object {
        val DEFAULT = Options(enabled = false, level = 0)
    }
}
