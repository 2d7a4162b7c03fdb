/*
 * Acts on a mail id chosen elsewhere, using the account from the current search state.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

internal class ForwardSelectedHandler(
    private val viewModel: MailListSearchViewModel,
    private val onForward: (MailAccount, String, FolderInfo?, () -> Unit) -> Unit,
    private val searchState: State<MailListSearchState>
) : (String?, FolderInfo?, () -> Unit) -> Unit {

    override fun invoke(cid: String?, subject: FolderInfo?, onClear: () -> Unit) {
        forwardSelected(cid, subject, onClear)
    }

    private fun forwardSelected(cid: String?, subject: FolderInfo?, onClear: () -> Unit) {
        // A null id makes the whole call do nothing, including the selection clear.
        cid?.let { id ->
            if (subject == null) {
                viewModel.clearSelection()
            }
            onForward(getSearchStateValue(searchState).account(), id, subject, onClear)
        }
    }
}
