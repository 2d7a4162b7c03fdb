/*
 * Stores the new edit mode on the view model, then runs the matching enter or exit hook.
 */
package de.meldalio.mail.ui.mail.folderlist

class EditModeChangeHandler(
    private val viewModel: FolderListViewModel,
) : (Boolean) -> Unit {
    override fun invoke(editMode: Boolean) {
        viewModel.setEditMode(editMode)
        if (!editMode) {
            // On exit, the selection is cleared before the exit hook runs.
            clearSelection(viewModel)
            viewModel.onEditModeExited()
        } else {
            viewModel.onEditModeEntered()
        }
    }
}
