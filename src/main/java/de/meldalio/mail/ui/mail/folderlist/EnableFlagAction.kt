package de.meldalio.mail.ui.mail.folderlist

/**
 * Only enables actions; unlike EnterSelectionModeAction it leaves selection mode untouched.
 */
internal class EnableFlagAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setActionsEnabled(true)
    }
}
