package app.brilezo

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.offline.sync.BrileZoViewModel

/**
 * The navigation destination of the offline time frame screen: the nav graph hands in the view
 * model it resolved and the two layout flags, which go on to the screen unchanged.
 */
@Composable
fun BrileZoPreferenceRoute(
    viewModel: BrileZoViewModel,
    enabled: Boolean,
    isPending: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    BrileZoPreferenceScreen(enabled, isPending, snackBarHostState, onBackClick, viewModel)
}
