package imageresize2

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import imageresize.ImageResizePreferenceViewModel

/**
 * The image size route of the navigation graph: hands its arguments on to
 * ImageResizePreferenceScreen, which takes the view model last.
 */
@Composable
fun ImageResizePreferenceRoute(
    viewModel: ImageResizePreferenceViewModel,
    isTablet: Boolean,
    isLandscape: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    ImageResizePreferenceScreen(isTablet, isLandscape, snackbarHostState, onBackClick, viewModel)
}
