package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// The mail list screen's own helpers, which its callbacks call with the screen's state holders.

/** Leaves selection mode: the screen's flag goes off and the view model drops the selection. */
fun exitSelectionMode(viewModel: MailListViewModel, selectionMode: MutableState<in Boolean>) {
    selectionMode.value = false
    viewModel.clearSelection()
}

/** Ends the selection after an action on the selected mails. */
fun resetMailSelection(viewModel: MailListViewModel, selectionMode: MutableState<in Boolean>) {
    exitSelectionMode(viewModel, selectionMode)
}

fun setSelectionActive(selectionMode: MutableState<in Boolean>, active: Boolean) {
    selectionMode.value = active
}

fun setMenuShown(menuShown: MutableState<in Boolean>, shown: Boolean) {
    menuShown.value = shown
}

fun setRefreshPending(refreshPending: MutableState<in Boolean>, pending: Boolean) {
    refreshPending.value = pending
}

fun setDialogVisible(dialogVisible: MutableState<in Boolean>, visible: Boolean) {
    dialogVisible.value = visible
}

/** The list's current state, as the callbacks read it. */
fun getMailListState(state: State<MailListUiState>): MailListUiState = state.value

/** Refreshes the list; a running selection ends first. */
fun refreshMails(viewModel: MailListViewModel, state: State<MailListUiState>, selectionMode: MutableState<Boolean>) {
    if (getMailListState(state).isSelectionEnabled) {
        exitSelectionMode(viewModel, selectionMode)
    }
    viewModel.refresh()
}

/**
 * Deletes a mail, or the selection when messageId is empty. In Spam and Trash the deletion is
 * final, so it is confirmed first; elsewhere the mails go to Trash at once.
 */
fun requestDeleteMessage(
    viewModel: MailListViewModel,
    mailListState: State<MailListUiState>,
    dialogShown: MutableState<Boolean>,
    query: String
) {
    if (listOf("INBOX/SPAM", "INBOX/Trash").contains(getMailListState(mailListState).folderPath)) {
        viewModel.showDeleteDialog(query)
    } else if (query.isEmpty()) {
        viewModel.moveSelectedMailsToTrash { exitSelectionMode(viewModel, dialogShown) }
    } else {
        viewModel.moveMailToTrash(query)
    }
}
