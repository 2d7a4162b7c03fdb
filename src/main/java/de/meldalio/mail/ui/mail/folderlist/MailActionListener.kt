/*
 * Routes a click on a mail row by its kind. A long click sends the mail id to onMailAction with no
 * action type and no callback. A plain click sends a move request to onMoveAction, built from the
 * current folder path, the view model's selected position and the mail id.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import app.loadstate.AccountIds as AccountProvider
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import app.mail.model.UiModel as MailListItem

internal class MailActionListener(
    private val onMailAction: (MailAccount, String, FolderInfo?, (() -> Unit)?) -> Unit,
    private val onMoveAction: (MailAccount, String, Int, Int, String) -> Unit,
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>
) : (MailListItem.MailUiModel, Boolean) -> Unit {

    override fun invoke(mail: MailListItem.MailUiModel, isLongClick: Boolean) {
        if (isLongClick) {
            onMailAction(
                getFolderState(state).email ?: AccountProvider.empty(),
                mail.id,
                null,
                null
            )
        } else {
            // A null email in the state falls back to AccountProvider.empty(), and the third
            // argument is always 0.
            onMoveAction(
                getFolderState(state).email ?: AccountProvider.empty(),
                getFolderState(state).currentFolderPath,
                0,
                viewModel.selectedPosition(),
                mail.id
            )
        }
    }
}
