package ui.personalsignature

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import signature.SignatureViewModel

/**
 * The navigation destination of the personal signature screen: the nav graph hands in the view model it resolved and the
 * two layout flags, which go on to the screen unchanged.
 */
@Composable
fun EditPersonalSignatureRoute(
    viewModel: SignatureViewModel,
    isLoading: Boolean,
    isCompact: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    PersonalSignatureScreen(isLoading, isCompact, snackbarHostState, onBackClick, viewModel)
}
