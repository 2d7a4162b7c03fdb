/*
 * ReplyAllMailAction uses this callback; it only calls resetMailSelection on its view model.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ResetReplyAllSelectionAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel)
    }
}
