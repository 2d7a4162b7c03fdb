/*
 * No-argument callback that, each time it is invoked, hands the stored permission state, view
 * model and selection state to onStoragePermissionResult.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.a_2

class StoragePermissionResultAction(
    private val permissionState: a_2,
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onStoragePermissionResult(permissionState, viewModel, selectionState)
    }
}
