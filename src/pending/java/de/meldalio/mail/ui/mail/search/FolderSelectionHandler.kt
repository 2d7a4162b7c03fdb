package de.meldalio.mail.ui.mail.search

import folder.FolderSelection

class FolderSelectionHandler(
    val viewModel: MailListSearchViewModel
) : (FolderSelection) -> Unit {
    /**
     * Notifies the ViewModel that the user has selected a folder.
     */
    override fun invoke(folderSelection: FolderSelection) {
        // The folder choice is forwarded unchanged to the view model.
        viewModel.selectFolder(folderSelection)
    }
}
