/*
 * Starts a forward of the selected mail. It keeps only mail rows from the current state. It then
 * hands the account, the mail id, FORWARD and a callback that resets the selection to the injected
 * action.
 */
package de.meldalio.mail.ui.mail.folderlist

import app.loadstate.AccountIds as AccountProvider
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import androidx.compose.runtime.State
import app.mail.model.UiModel as MailListItem

internal class ForwardMailAction(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>,
    private val action: (MailAccount, String, FolderInfo, () -> Unit) -> Unit
) : () -> Unit {

    override fun invoke() {
        val mails = getFolderState(state).mailItems.filterIsInstance<MailListItem.MailUiModel>()
        val selected = mails.filter { it.isSelected }
        // If no mail is selected, nothing happens; if several are selected, only the first in list
        // order is used.
        if (selected.isNotEmpty()) {
            action(
                getFolderState(state).email ?: AccountProvider.empty(),
                selected.first().id,
                FolderInfo.FORWARD,
                ResetForwardSelectionAction(viewModel)
            )
        }
    }
}
