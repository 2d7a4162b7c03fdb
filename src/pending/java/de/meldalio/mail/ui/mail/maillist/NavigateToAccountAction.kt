/*
 * Calls onCompose with only the current list state's account, passing null for the mail id, the
 * compose mode and the callback.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

class NavigateToAccountAction(
    private val onCompose: (MailAccount, String?, ComposeMode?, (() -> Unit)?) -> Unit,
    private val listState: State<MailListItem2>
) : () -> Unit {
    override fun invoke() {
        onCompose(listState.value.account, null, null, null)
    }
}
