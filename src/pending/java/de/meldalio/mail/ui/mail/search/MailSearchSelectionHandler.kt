package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

/**
 * Opens a search result by id. The opened mail gets a ReplyAllSender, so reply-all from it reaches
 * onReplyAll with the same search and selection state.
 */
internal class MailSearchSelectionHandler(
    private val searchState: State<MailListSearchState>,
    private val viewModel: MailListSearchViewModel,
    private val onReplyAll: (MailAccount, String, FolderInfo?, () -> Unit) -> Unit,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(selectedId: String) {
        onSearchResultSelected(selectedId)
    }

    /** Retrieves the selected mail item from the search state based on the given selectedId.
     * Extracts account ID, folder ID, and mail key for opening the mail.
     * Opens the mail using viewModel.openMail, with a ReplyAllSender as callback.
     */
    private fun onSearchResultSelected(selectedId: String) {
        // singleOrNull returns null when no item or more than one item has this id, so nothing
        // opens in either case.
        val selectedItem = getSearchStateValue(searchState)
            .items()
            .singleOrNull { it.id() == selectedId }
        selectedItem?.apply {
            val accountId = accountId()
            // A matched item must have a folder id, because the !! throws otherwise.
            val folderId = folderId()!!
            val mailKey = mailKey()
            viewModel.openMail(accountId, folderId, mailKey, ReplyAllSender(onReplyAll, searchState, viewModel, selectionState))
        }
    }
}
