package app.mail.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.mail.model.MailDetailUiModel
import app.resources.DrawableIds
import app.uicommon.composable.NetworkImage
import mail.uicommon.resources.defaultTextStyle
import mail.uicommon.resources.isAppInDarkTheme

/**
 * One recipient in the expanded header, shown as its styled entry [recipient] ("name <address>,"):
 * with its photo when [showContactImages] and the recipient has one. A tap opens a new mail to the
 * address in this app; a long press copies the address and runs [onCopied].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecipientAddress(
    recipient: AnnotatedString,
    mail: MailDetailUiModel,
    showContactImages: Boolean,
    context: Context,
    clipboardManager: ClipboardManager,
    onCopied: () -> Unit,
) {
    // The entry shows the address itself, so the mail's recipient is found by it.
    val address = (mail.recipientsTo + mail.recipientsCc + mail.recipientsBcc)
        .firstOrNull { recipient.text.contains(it.email) }
    val email = address?.email ?: recipient.text
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (!address?.photo.isNullOrEmpty() && showContactImages) {
            val placeholder = if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark
            NetworkImage(
                url = address!!.photo,
                contentDescription = null,
                modifier = Modifier.size(20.dp).clip(CircleShape).testTag("email_recipient_photo"),
                placeholder = painterResource(placeholder),
                errorDrawable = placeholder,
            )
            Spacer(modifier = Modifier.size(4.dp))
        }
        Text(
            recipient,
            style = defaultTextStyle(),
            modifier = Modifier
                .testTag("sender_details_recipient_address")
                .padding(top = 4.dp)
                .semantics { contentDescription = resolveDisplayText(recipient.text) }
                .combinedClickable(
                    onLongClick = {
                        clipboardManager.setText(AnnotatedString(email))
                        onCopied()
                    },
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=$email"))
                        intent.setPackage(context.packageName)
                        intent.putExtra("IS_INTERNAL_LINK", true)
                        context.startActivity(intent)
                    },
                ),
        )
    }
}
