/*
 * Calls onNotify with the search state's current account and the given id; a null id skips the
 * call and the state is not read.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State
import de.meldalio.mail.common.AccountId as MailAccount

internal class NotifySelectedHandler(
    private val onNotify: (MailAccount, String) -> Unit,
    private val searchState: State<MailListSearchState>
) : (String?) -> Unit {

    override fun invoke(cid: String?) {
        notifySelected(cid)
    }

    private fun notifySelected(cid: String?) {
        cid?.let { id ->
            onNotify(getSearchStateValue(searchState).account(), id)
        }
    }
}
