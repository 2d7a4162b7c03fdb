/*
 * Branches on the selection flag. When it is true, onCompose gets the list state's account, the
 * item's id, and no mode or callback; when it is false, setMailSelected(id, false) is called.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

/**
 * Handles a mail item's selection change.
 */
class MailSelectionHandler(
    private val onCompose: (MailAccount, String?, ComposeMode?, (() -> Unit)?) -> Unit,
    private val viewModel: MailListViewModel,
    private val listState: State<MailListItem2>
) : (MailListItem, Boolean) -> Unit {
    override fun invoke(mail: MailListItem, isSelected: Boolean) {
        if (isSelected) {
            // The id comes from the passed mail, not from listState.value.mailId.
            onCompose(
                listState.value.account,
                mail.id,
                null,
                null
            )
        } else {
            viewModel.setMailSelected(mail.id, false)
        }
    }
}
