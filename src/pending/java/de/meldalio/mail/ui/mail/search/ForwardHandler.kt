/*
 * Takes a subject string and calls the injected action with the account from the current search
 * state, that subject, FolderInfo.FORWARD and a fresh ResetSelectionOnForwardAction as the last
 * callback; OpenForwardAction builds it and gives it to openCompose.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import model.Account
import app.loadstate.MailAction as FolderInfo

class ForwardHandler(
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
        FolderInfo.FORWARD,
        ResetSelectionOnForwardAction(viewModel, selectionFlag)
    )
}
