/*
 * Calls resetMailSelection with the held view model each time it is invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ResetSelectionAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel)
    }
}
