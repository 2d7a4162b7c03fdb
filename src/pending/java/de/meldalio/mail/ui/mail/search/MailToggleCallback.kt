/*
 * Toggles a mail in the view model by its id, always passing false as the second argument.
 */
package de.meldalio.mail.ui.mail.search

import de.meldalio.mail.ui.mail.maillist.MailListItem

internal class MailToggleCallback(
    private val viewModel: MailListSearchViewModel,
) : (MailListItem, Boolean) -> Unit {
    override fun invoke(mail: MailListItem, keepSelected: Boolean) {
        viewModel.toggleMail(mail.id(), false)
    }
}
