/*
 * No-argument action that first clears the dialog flag through setDialogShown and then refreshes
 * the folder list through refreshFolderList.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState

private class DismissAndReloadAction(
    private val dialogShown: MutableState<Boolean>,
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        setDialogShown(dialogShown, false)
        refreshFolderList(viewModel)
    }
}
