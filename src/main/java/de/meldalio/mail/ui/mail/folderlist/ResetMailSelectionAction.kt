/*
 * ReplyMailAction uses this callback; it delegates straight to resetMailSelection with the held
 * view model.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ResetMailSelectionAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel)
    }
}
