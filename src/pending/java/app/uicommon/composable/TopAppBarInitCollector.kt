/*
 * Collecting only calls j on the supplied action, once per call.
 */
package app.uicommon.composable

import Z.I_2

internal class TopAppBarInitCollector(
    private val action: I_2,
) {
    suspend fun collect() {
        action.j()
    }
}
