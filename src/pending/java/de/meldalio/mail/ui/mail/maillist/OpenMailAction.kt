/*
 * Opens a mail through the view model using the current folder's account. It falls back to
 * AccountProvider.defaultAccount() when the folder or its account is null.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import app.loadstate.AccountIds as AccountProvider

class OpenMailAction(
    private val viewModel: MailListViewModel,
    private val mailListState: State<MailListItem2>,
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        val account = getMailListState(mailListState).folder?.account ?: AccountProvider.defaultAccount()
        viewModel.openMail(account, mailId)
    }
}
