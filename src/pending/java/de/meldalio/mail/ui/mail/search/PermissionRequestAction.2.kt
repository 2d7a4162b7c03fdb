package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.a_2

/**
 * On each call, passes the permission state, view model and selection flag to
 * handleStoragePermissionResult.
 */
internal class PermissionRequestAction(
    private val permissionState: a_2,
    private val viewModel: MailListSearchViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onPermissionResult()
    }

    private fun onPermissionResult() {
        handleStoragePermissionResult(permissionState, viewModel, selectionState)
    }
}
