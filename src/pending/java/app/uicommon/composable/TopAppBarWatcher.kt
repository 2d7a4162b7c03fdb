/*
 * Watching only calls d on the supplied action, once per call.
 */
package app.uicommon.composable

import Z.I_2

internal class TopAppBarWatcher(
    private val action: I_2,
) {
    suspend fun watch() {
        action.d()
    }
}
