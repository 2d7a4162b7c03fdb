/*
 * Sets or clears the read flag of one mail through the repository. Unless silent, it turns a
 * failed result into an information message for the user.
 */
package mail.mailbox

import app.loadstate.LoadResult
import app.mail.model.UiModel
import app.resources.StringIds
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.RateLimitException
import kotlinx.coroutines.flow.update

internal class SetReadFlagJob(private val mail: UiModel.MailUiModel,
                              private val readFlag: Boolean,
                              private val controller: MailboxViewModel,
                              private val accountId: AccountId,
                              private val silent: Boolean) {

    suspend operator fun invoke() {
        // we don't do anything if we are already in the desired state
        if (mail.isRead == readFlag) return
        // Mails without a folder path are skipped, because the repository call takes a folder.
        val folder = mail.folderPath ?: return
        val result = controller.mailRepository.setReadFlag(accountId, folder, listOf(mail.id), readFlag)
        if (result is LoadResult.Error && !silent) {
            val exception = result.exception
            // Rate limiting gets its own message with the exception's retryAfter value, and any
            // other error shows the generic read flag message. Successes and silent failures leave
            // the UI state unchanged.
            controller.uiState.update { state -> when (exception) {
                is RateLimitException -> state.withInformationMessage(StringIds.rateLimitMessage, exception.retryAfter)
                else -> state.withInformationMessage(StringIds.readFlagErrorMessage)
            } }
        }
    }
}
