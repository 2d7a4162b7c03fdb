/*
 * ShowConfirmAction passes this to showConfirmDialog; it delegates to resetMailSelection.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ClearSelectionAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel)
    }
}
