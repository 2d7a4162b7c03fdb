/*
 * Decodes each attachment's base64 data and passes it to the file provider to store, returning a
 * list in the same order in which each stored result replaces its input entry. The list index goes
 * with each save, so every attachment gets its own position.
 */
package app.mail.inline

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import mail.model2.AttachmentEntity
import android.util.Base64
import java.io.ByteArrayInputStream

suspend fun loadAttachments(
    attachments: List<AttachmentEntity>,
    fileProvider: TelekomFileProvider,
    accountId: AccountId,
    folder: String?,
    messageId: String?,
): List<AttachmentEntity> {

    return attachments.mapIndexed { index, attachment ->
        if (!attachment.data.isNullOrEmpty() && attachment.fileName != null) {
            val data: ByteArray = Base64.decode(attachment.data!!.toByteArray(), Base64.DEFAULT)
            val input = ByteArrayInputStream(data)
            // Falls back to the original attachment when the provider returns nothing
            fileProvider.saveAttachment(
                attachment, input, accountId, folder ?: "INBOX", messageId.orEmpty(),
                index, attachment.fileName!!, true
            ) ?: attachment
        } else {
            // Entries with null or empty data, or with no file name, pass through unchanged and
            // are not decoded.
            attachment
        }
    }
}
