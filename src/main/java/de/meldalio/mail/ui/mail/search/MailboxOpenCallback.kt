/*
 * Opens a mailbox by local database id, letting the view model write the flag through
 * MailboxOpenFlagSetter.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class MailboxOpenCallback(
    private val viewModel: MailListSearchViewModel,
    private val flag: f1_2<Boolean>,
) : (String) -> Unit {
    override fun invoke(localMailDatabaseId: String) {
        viewModel.openMailbox(localMailDatabaseId, MailboxOpenFlagSetter(flag), false)
    }
}
