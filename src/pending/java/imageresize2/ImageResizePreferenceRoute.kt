package imageresize2

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import imageresize.ImageResizePreferenceViewModel

/**
 * The navigation destination of the image size screen: the nav graph hands in the view model it
 * resolved and the two layout flags, which go on to the screen unchanged.
 */
@Composable
fun ImageResizePreferenceRoute(
    viewModel: ImageResizePreferenceViewModel,
    isTablet: Boolean,
    isLandscape: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    ImageResizePreferenceScreen(isTablet, isLandscape, snackBarHostState, onBackClick, viewModel)
}
