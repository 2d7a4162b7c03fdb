/*
 * Logs the unsubscribe request and has the view model's newsletter unsubscriber act on the link
 * for the currently selected account. The nullable string result is passed to the callback.
 */
package mail.mailbox

import mail.model2.LinkAction
import mail.model2.MailEntity
import timber.log.Timber

internal class UnsubscribeJob(
    private val mail: MailEntity,
    private val linkAction: LinkAction,
    private val controller: MailboxViewModel,
    private val onResult: (String?) -> Unit,
) {

    suspend operator fun invoke() {
        Timber.tag("mailbox").i("Unsubscribe from mailing list for message ${mail.messageId} => ${linkAction.type}: ${linkAction.uri}")
        val result = controller.newsletterUnsubscriber.unsubscribe(
            controller.uiState.value.selectedAccount,
            linkAction
        )
        onResult(result)
    }
}
