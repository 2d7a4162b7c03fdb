/*
 * Holds the compose state of a mail draft: a sending account that falls back to a default, sets of
 * to, cc and bcc recipients, and its stored mail entity.
 */
package app.compose

import de.meldalio.mail.common.AccountId
import app.loadstate.AccountIds
import mail.model2.MailEntity

data class ComposeMailDraftUIState(
    private val selectedAccount: AccountId = AccountIds.defaultAccountId(),
    val toRecipients: Set<String> = emptySet(),
    val ccRecipients: Set<String> = emptySet(),
    val bccRecipients: Set<String> = emptySet(),
    val storedMailEntity: MailEntity,
)
