/*
 * Calls showConfirmDialog with a new ClearSelectionAction bound to the same view model.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ShowConfirmAction(
    private val viewModel: FolderListViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.showConfirmDialog(ClearSelectionAction(viewModel))
    }
}
