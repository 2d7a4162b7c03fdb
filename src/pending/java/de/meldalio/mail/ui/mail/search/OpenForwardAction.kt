/*
 * Scans the current search results for the first selected entry and asks the view model to open
 * compose with that entry's sender, mail id and account, plus a ForwardHandler built from this
 * action's own state, view model, action and selection flag.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.MailListEntry.SearchResult
import model.Account
import app.loadstate.MailAction as FolderInfo

class OpenForwardAction(
    private val state: State<SearchState>,
    private val viewModel: MailListSearchViewModel,
    private val action: (Account, String, FolderInfo, () -> Unit) -> Unit,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    // Opens a forward for the first selected mail, if any
    override fun invoke() {
        // With no selected entry nothing happens; a selected entry must carry a mail id, since
        // mailId() is unwrapped with !! and null would throw.
        state.value.items().firstOrNull(SearchResult::isSelected)?.let { result ->
            viewModel.openCompose(result.sender(), result.mailId()!!, result.account(), ForwardHandler(action, state, viewModel, selectionFlag))
        }
    }
}
