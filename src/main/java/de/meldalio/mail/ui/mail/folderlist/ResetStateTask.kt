/*
 * Calls resetSelectionState on the view model, exactly as ResetStateAction does.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ResetStateTask(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSelectionState()
    }
}
