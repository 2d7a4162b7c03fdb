/*
 * No-argument action that calls the view model's clearSelection when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class ClearSelectionAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.clearSelection()
}
