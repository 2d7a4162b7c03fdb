/*
 * Starts an attachment download for the mail open in the detail view. When offline, it shows a
 * message and stops. Otherwise it reloads that mail and passes its folder, its id and this one
 * attachment index to the repository.
 */
package mail.mailbox

import app.loadstate.valueOrDefault
import app.resources.StringIds
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class AttachmentDownloadJob(private val controller: MailboxViewModel, private val attachmentIndex: Int) {

    suspend operator fun invoke() {
        Timber.tag("mailbox").i("Attachment: Starting download for index $attachmentIndex")
        if (!controller.connectivityState.isConnected()) {
            controller.uiState.update { state -> state.withInformationMessage(StringIds.offlineMessage) }
            return
        }
        // Returns quietly when no mail is open, when the reload yields null, or when the mail has
        // no folder.
        val mail = controller.uiState.value.mailDetailState.currentMail ?: return

        val currentMail = controller.mailRepository.getMail(controller.accountId, mail.id).valueOrDefault(null)
        if (currentMail == null) return
        val folder = currentMail.folder ?: return
        controller.mailRepository.observeMailList(controller.accountId, folder, currentMail.id, listOf(attachmentIndex), false)
    }
}
