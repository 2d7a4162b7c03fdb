package app.advertising.compose

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.advertising.EditValtaLorViewModel
import valtalor.EditValtaLorScreen

/**
 * The navigation destination of the advertising type screen: the nav graph hands in the view model
 * it resolved and the two layout flags, which go on to the screen unchanged.
 */
@Composable
fun EditValtaLorRoute(
    viewModel: EditValtaLorViewModel,
    isLarge: Boolean,
    isCompact: Boolean,
    snackBarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    EditValtaLorScreen(isLarge, isCompact, snackBarHostState, onBackClick, viewModel)
}
