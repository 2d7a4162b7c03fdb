/*
 * Takes a subject string and calls the injected action with the account from the current search
 * state, that subject, FolderInfo.REPLY and a fresh ResetSelectionOnReplyAction as the last
 * callback; OpenReplyAction builds it for openCompose.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import model.Account
import app.loadstate.MailAction as FolderInfo

class ReplyHandler(
    private val action: (Account, String, FolderInfo, () -> Unit) -> Unit,
    private val state: State<SearchState>,
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>,
) : (String) -> Unit {
    /**
     * state.value is read when the handler runs, so the account comes from the search state at
     * that moment, not from construction time.
     */
    override fun invoke(subject: String) = action(
        state.value.account(),
        subject,
        FolderInfo.REPLY,
        ResetSelectionOnReplyAction(viewModel, selectionFlag)
    )
}
