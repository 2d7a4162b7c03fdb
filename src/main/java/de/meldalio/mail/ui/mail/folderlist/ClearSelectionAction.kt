/*
 * Binds clearSelection to one view model as a no-argument callback.
 */
package de.meldalio.mail.ui.mail.folderlist

class ClearSelectionAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = clearSelection(viewModel)
}
