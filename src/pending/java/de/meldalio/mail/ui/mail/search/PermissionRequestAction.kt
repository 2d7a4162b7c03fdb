/*
 * Each call passes the permission state, view model and flag captured at construction to
 * handleStoragePermissionResult, in that order.
 */
package de.meldalio.mail.ui.mail.search

import com.google.accompanist.permissions.a_2
import t0.f1_2

class PermissionRequestAction(
    val permissionState: a_2,
    val viewModel: MailListSearchViewModel,
    val selectionFlag: f1_2<Boolean>
) : () -> Unit {
    /**
     * Delegates to [handleStoragePermissionResult].
     */
    override fun invoke() {
        handleStoragePermissionResult(permissionState, viewModel, selectionFlag)
    }
}
