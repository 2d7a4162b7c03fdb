/*
 * No-argument action that shows the DEPTH_HIERARCHY_EXCEEDED folder error through the view model.
 */
package de.meldalio.mail.ui.mail.folderlist

private class ShowDepthErrorAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showError(errorType = FolderErrorType.DEPTH_HIERARCHY_EXCEEDED)
}
