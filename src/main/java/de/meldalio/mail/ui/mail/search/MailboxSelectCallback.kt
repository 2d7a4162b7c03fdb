/*
 * Switches to a mailbox by local database id, giving the view model a MailboxSelectFlagSetter over
 * the same flag.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class MailboxSelectCallback(
    private val viewModel: MailListSearchViewModel,
    private val flag: f1_2<Boolean>,
) : (String) -> Unit {
    override fun invoke(localMailDatabaseId: String) {
        viewModel.switchMailbox(localMailDatabaseId, MailboxSelectFlagSetter(flag))
    }
}
