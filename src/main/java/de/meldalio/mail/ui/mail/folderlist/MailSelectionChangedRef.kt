/*
 * Forwards a mail id and its new selection flag unchanged to onMailSelectionChanged.
 */
package de.meldalio.mail.ui.mail.folderlist

private class MailSelectionChangedRef(
    private val viewModel: FolderListViewModel
) : (String, Boolean) -> Unit {
    override fun invoke(id: String, selected: Boolean) = viewModel.onMailSelectionChanged(id, selected)
}
