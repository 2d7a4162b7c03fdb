package ui.personalsignature

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import signature.SignatureViewModel

/**
 * The personal signature route of the navigation graph: hands its arguments on to
 * PersonalSignatureScreen, which takes the view model last.
 */
@Composable
fun EditPersonalSignatureRoute(
    viewModel: SignatureViewModel,
    isDrawerGesturesEnabled: Boolean,
    isCurrentScreen: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    PersonalSignatureScreen(isDrawerGesturesEnabled, isCurrentScreen, snackbarHostState, onBackClick, viewModel)
}
