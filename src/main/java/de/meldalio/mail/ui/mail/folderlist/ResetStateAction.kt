/*
 * Calls resetSelectionState on the view model, which is what ResetStateTask also does.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ResetStateAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSelectionState()
    }
}
