/*
 * Given a non-null mail id, reports it to onSelect with the account of the item captured at
 * construction; null ids are ignored.
 */
package de.meldalio.mail.ui.mail.search

import de.meldalio.mail.ui.mail.maillist.MailListItem
import de.meldalio.mail.common.AccountId as MailAccount

internal class SelectedItemCallback(
    private val onSelect: (MailAccount, String) -> Unit,
    private val item: MailListItem
) : (String?) -> Unit {

    override fun invoke(mailId: String?) {
        onSelected(mailId)
    }

    private fun onSelected(mailId: String?) {
        mailId?.let { id ->
            onSelect(item.account(), id)
        }
    }
}
