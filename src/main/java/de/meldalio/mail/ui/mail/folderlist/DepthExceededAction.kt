/*
 * Reports the DEPTH_HIERARCHY_EXCEEDED folder error through the view model when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

class DepthExceededAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.showError(FolderErrorType.DEPTH_HIERARCHY_EXCEEDED)
}
