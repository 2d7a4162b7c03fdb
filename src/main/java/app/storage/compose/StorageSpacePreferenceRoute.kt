package app.storage.compose

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import storage.StorageSpaceViewModel

/**
 * The navigation destination of the storage space screen: the nav graph hands in the view model it
 * resolved and the two layout flags, which go on to the screen unchanged.
 */
@Composable
internal fun StorageSpacePreferenceRoute(
    viewModel: StorageSpaceViewModel,
    isTablet: Boolean,
    isLandscape: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    StorageInfoScreen(isTablet, isLandscape, snackbarHostState, onBackClick, viewModel)
}
