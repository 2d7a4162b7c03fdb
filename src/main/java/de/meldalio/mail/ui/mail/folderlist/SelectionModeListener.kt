/*
 * Applies the new selection mode first. It then clears the mail selection when the mode is turned
 * off, or calls notifySelectionChanged when it is turned on.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class SelectionModeListener(
    private val viewModel: FolderListViewModel
) : (Boolean) -> Unit {

    override fun invoke(selectionMode: Boolean) {
        viewModel.setSelectionMode(selectionMode)
        if (!selectionMode) resetMailSelection(viewModel)
        else viewModel.notifySelectionChanged()
    }
}
