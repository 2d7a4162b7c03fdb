/*
 * Opens the search item matching the clicked id and gives openMail a ForwardMailHandler, so a
 * later forward goes through onForward.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

internal class MailSelectionHandler(
    private val searchState: State<MailListSearchState>,
    private val viewModel: MailListSearchViewModel,
    private val onForward: (MailAccount, String, FolderInfo?, () -> Unit) -> Unit,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(selectedId: String) {
        onMailSelected(selectedId)
    }

    private fun onMailSelected(selectedId: String) {
        val selectedItem = getSearchStateValue(searchState)
            .items()
            .singleOrNull { it.id() == selectedId }
        selectedItem?.apply {
            val accountId = accountId()
            // The item must carry a folder id; a null one throws before openMail runs.
            val folderId = folderId()!!
            val mailKey = mailKey()
            // The handler shares this class's onForward, search state, view model and selection
            // state, so it reads the account current when it runs.
            viewModel.openMail(accountId, folderId, mailKey, ForwardMailHandler(onForward, searchState, viewModel, selectionState))
        }
    }
}
