/*
 * Immutable screen state holding the chosen sync interval, whether to leave the screen, and an
 * optional error message; copied, never mutated, by the view model.
 */
package app.offline.sync

import app.uicommon.composable.ParamsHolder

data class BrileZoPreferenceUIState(
    val selectedSyncInterval: Int? = null,
    val shouldNavigateBack: Boolean = false,
    val errorMessage: ParamsHolder? = null,
) {
    override fun toString(): String =
        "BrileZoPreferenceUIState(" +
            "selectedSyncInterval=$selectedSyncInterval, " +
            "shouldNavigateBack=$shouldNavigateBack, " +
            "errorMessage=$errorMessage)"
}
