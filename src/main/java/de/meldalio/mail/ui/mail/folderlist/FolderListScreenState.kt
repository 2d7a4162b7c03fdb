package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import t0.f1_2

// The folder list screen's own helpers, which its callbacks call with the view model and the
// screen's state holders.

/** Reloads the folder list: the current folder is synced again and the list read anew. */
fun refreshFolderList(viewModel: FolderListViewModel) = viewModel.refreshFolders()

/** Ends the mail selection after an action on the selected mails. */
fun resetMailSelection(viewModel: FolderListViewModel) = viewModel.clearSelection()

/** Drops the mail selection. */
fun clearSelection(viewModel: FolderListViewModel) = viewModel.clearSelection()

fun setDialogShown(dialogShown: MutableState<Boolean>, shown: Boolean) {
    dialogShown.value = shown
}

/** Shows or hides the bottom sheet. */
fun f1_2<Boolean>.setSheetShown(shown: Boolean) = setValue(shown)

/** The screen's state as it is at the call, not as it was when the caller was made. */
fun getFolderState(state: State<FolderListState>): FolderListState = state.value

/** Loads the mails of the folder that the state shows at the call. */
fun reloadFolderState(viewModel: FolderListViewModel, state: State<FolderListState>) =
    viewModel.selectFolder(state.value.currentFolderPath, forceRefresh = true)
