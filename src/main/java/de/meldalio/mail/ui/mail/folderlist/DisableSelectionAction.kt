/*
 * Turns folder selection off on the bound view model when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

class DisableSelectionAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.setSelectionEnabled(enabled = false)
}
