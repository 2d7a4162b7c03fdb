/*
 * ForwardMailAction hands out this callback; it delegates to resetMailSelection with its view
 * model.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ResetForwardSelectionAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel)
    }
}
