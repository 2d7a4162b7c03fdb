/*
 * Passes a mail id to the injected action together with an account. The account is the current
 * folder's account, or AccountProvider.defaultAccount() when there is no folder or its account is
 * null.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import app.loadstate.AccountIds as AccountProvider
import de.meldalio.mail.common.AccountId as MailAccount

class NotifySelectionAction(
    private val action: (MailAccount, String) -> Unit,
    private val mailListState: State<MailListItem2>,
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        val account = getMailListState(mailListState).folder?.account ?: AccountProvider.defaultAccount()
        action(account, mailId)
    }
}
