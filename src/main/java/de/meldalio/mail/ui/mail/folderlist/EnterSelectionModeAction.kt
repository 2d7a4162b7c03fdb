/*
 * Turns on actions, then selection mode, and then calls notifySelectionChanged, in that order.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class EnterSelectionModeAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setActionsEnabled(true)
        viewModel.setSelectionMode(true)
        viewModel.notifySelectionChanged()
    }
}
