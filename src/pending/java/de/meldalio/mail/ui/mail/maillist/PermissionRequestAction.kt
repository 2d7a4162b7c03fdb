/*
 * A zero-argument callback that passes its stored permission state, view model and
 * explanation-dialog state to onStoragePermissionResult.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.a_2

class PermissionRequestAction(
    private val permissionState: a_2,
    private val viewModel: MailListViewModel,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onStoragePermissionResult(
            permissionState = permissionState,
            viewModel = viewModel,
            showExplanationDialogState = showDialog
        )
    }
}
