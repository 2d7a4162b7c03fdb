package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import t0.f1_2

// The search screen's own helpers, which its callbacks call with the screen's state holders.

/** Ends selection mode: the view model drops the selection and the screen's flag goes off. */
fun resetMailSelection(viewModel: MailListSearchViewModel, selectionMode: MutableState<Boolean>) {
    viewModel.clearSelection()
    selectionMode.value = false
}

fun resetMailSelection(viewModel: MailListSearchViewModel, selectionMode: f1_2<Boolean>) {
    viewModel.clearSelection()
    selectionMode.setValue(false)
}

fun setSelectionMode(selectionMode: f1_2<Boolean>, enabled: Boolean) = selectionMode.setValue(enabled)

fun setSelectionFlagValue(selectionFlag: f1_2<Boolean>, value: Boolean) = selectionFlag.setValue(value)

fun setSelectionFlagValue(selectionFlag: MutableState<Boolean>, value: Boolean) {
    selectionFlag.value = value
}

fun setSearchFlagValue(searchFlag: f1_2<Boolean>, value: Boolean) = searchFlag.setValue(value)

fun setMoveDialogVisible(moveDialog: f1_2<Boolean>, visible: Boolean) = moveDialog.setValue(visible)

fun setMoveDialogVisible(moveDialog: MutableState<Boolean>, visible: Boolean) {
    moveDialog.value = visible
}

fun setDiscardDialogVisible(discardDialog: f1_2<Boolean>, visible: Boolean) = discardDialog.setValue(visible)

/** Searches for the query; a running selection ends first. */
fun submitSearchQuery(viewModel: MailListSearchViewModel, selectionMode: MutableState<Boolean>, query: String) {
    resetMailSelection(viewModel, selectionMode)
    viewModel.searchStringChanged(query)
    viewModel.searchMails()
}

/** Searches again for the query already typed. */
fun submitSearchQueryDefaults(viewModel: MailListSearchViewModel, selectionMode: MutableState<Boolean>) =
    submitSearchQuery(viewModel, selectionMode, viewModel.uiState.value.searchQuery)

/** The search field's submit: the typed text is the query. */
fun submitSearchQueryFromUi(viewModel: MailListSearchViewModel, selectionMode: f1_2<Boolean>, text: String, query: String) {
    resetMailSelection(viewModel, selectionMode)
    viewModel.searchStringChanged(text)
    if (query.isNotBlank()) {
        viewModel.searchMails()
    }
}
