/*
 * Boolean callback that passes the visibility flag straight to the view model's setVisible.
 */
package de.meldalio.mail.ui.mail.folderlist

private class VisibilityCallback(
    private val viewModel: FolderListViewModel
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) = viewModel.setVisible(visible)
}
