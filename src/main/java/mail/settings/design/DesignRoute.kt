package mail.settings.design

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import design.DesignViewModel

/**
 * The navigation destination of the design screen: the nav graph hands in the view model it
 * resolved and the two layout flags, which go on to the screen unchanged.
 */
@Composable
fun DesignRoute(
    viewModel: DesignViewModel,
    twoPane: Boolean,
    isHorizontal: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    DesignScreen(twoPane, isHorizontal, snackbarHostState, onBackClick, viewModel)
}
