package app.brilezo

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.offline.sync.BrileZoViewModel

/**
 * The offline time frame route of the navigation graph: hands its arguments on to
 * BrileZoPreferenceScreen, which takes the view model last.
 */
@Composable
fun BrileZoPreferenceRoute(
    viewModel: BrileZoViewModel,
    enabled: Boolean,
    isPending: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    BrileZoPreferenceScreen(enabled, isPending, snackbarHostState, onBackClick, viewModel)
}
