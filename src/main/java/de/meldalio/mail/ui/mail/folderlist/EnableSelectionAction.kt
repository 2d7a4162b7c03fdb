/*
 * Turns folder selection back on for the bound view model when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

class EnableSelectionAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.setSelectionEnabled(enabled = true)
}
