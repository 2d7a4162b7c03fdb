/*
 * Forwards a selected mail by calling onForward with the search state's current account, the id,
 * the FORWARD action and a reset callback. MailSelectionHandler passes an instance to openMail as
 * its callback.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

internal class ForwardMailHandler(
    private val onForward: (MailAccount, String, FolderInfo?, () -> Unit) -> Unit,
    private val searchState: State<MailListSearchState>,
    private val viewModel: MailListSearchViewModel,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(selectedId: String) {
        forwardMail(selectedId)
    }

    private fun forwardMail(selectedId: String) {
        // The account is read at call time, and a new ResetMailSelectionCallback over the same
        // view model and selection state is built on each call.
        onForward(
            getSearchStateValue(searchState).account(),
            selectedId,
            FolderInfo.FORWARD,
            ResetMailSelectionCallback(viewModel, selectionState)
        )
    }
}
