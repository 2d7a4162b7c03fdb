/*
 * Passes each FolderSelection unchanged to the view model's selectFolder.
 */
package de.meldalio.mail.ui.mail.search

import oh.FolderSelection

internal class FolderSelectCallback(
    private val viewModel: MailListSearchViewModel,
) : (FolderSelection) -> Unit {
    override fun invoke(selection: FolderSelection) {
        viewModel.selectFolder(selection)
    }
}
