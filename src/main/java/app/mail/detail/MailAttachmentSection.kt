package app.mail.detail

import android.content.ActivityNotFoundException
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import mail.model2.AttachmentEntity

/**
 * The attachments of an open mail, one row each with its file name: a tap views the attachment
 * (downloading it first when it is not stored yet), and [onViewAttachmentFailed] runs when no app
 * can show it. With more than one attachment, a last row saves them all. [isInline] (the mail
 * shown beside the list) widens the side padding.
 */
@Composable
fun readMailAttachmentSection(
    modifier: Modifier,
    attachments: List<AttachmentEntity>,
    onViewAttachment: (AttachmentEntity) -> Unit,
    onSaveAllAttachments: () -> Unit,
    onViewAttachmentFailed: () -> Unit,
    isInline: Boolean,
) {
    Column(modifier = modifier.padding(horizontal = if (isInline) 24.dp else 16.dp)) {
        attachments.forEach { attachment ->
            Text(
                text = attachment.fileName.orEmpty(),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .clickable {
                        try {
                            onViewAttachment(attachment)
                        } catch (e: ActivityNotFoundException) {
                            onViewAttachmentFailed()
                        }
                    }
                    .testTag("mail_detail_attachment"),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        if (attachments.size > 1) {
            Text(
                text = stringResource(StringIds.saveAllAttachments),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .clickable { onSaveAllAttachments() }
                    .testTag("mail_detail_save_all_attachments"),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
