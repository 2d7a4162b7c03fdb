/*
 * Each call passes the fixed folder list message string to the view model's showMessage.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class ShowMessageAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showMessage(jg.AppStrings.folderListMessage)
    }
}
