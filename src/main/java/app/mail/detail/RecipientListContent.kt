/*
 * Builds the content lambda for a FlowRow of recipients, where each entry becomes a row with an
 * optional 20 dp avatar and clickable text. Position i in recipients is paired with
 * mailDetail.recipientsTo[i] for photo and email, so the lists must line up and recipientsTo must
 * be at least as long. A click opens an in-app mailto intent for that address. A long click copies
 * the address to the clipboard and sets detailsExpandedState to true. The accessibility text comes
 * from resolveDisplayText applied to the recipient's plain text.
 */
package app.mail.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.R
import app.mail.model.MailDetailUiModel
import app.uicommon.composable.NetworkImage
import app.ui.modifiers.clickableWithSpace
import app.ui.modifiers.scaledSize
import mail.uicommon.resources.isDarkThemeEnabled
import mail.uicommon.resources.senderDetailText

@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
internal fun RecipientListContent(
    recipients: List<AnnotatedString>,
    mailDetail: MailDetailUiModel,
    isEnabled: Boolean,
    context: Context,
    clipboardManager: ClipboardManager,
    detailsExpandedState: MutableState<Boolean>
): @Composable FlowRowScope.() -> Unit {
    return {
        recipients.forEachIndexed { index, recipient ->
            Row(verticalAlignment = Alignment.CenterVertically,) {
                val photo = mailDetail.recipientsTo[index].photo
                // The avatar is drawn only when the photo string is non-empty and isEnabled is
                // true; otherwise the text starts the row with no spacer.
                if (photo.isNotEmpty() && isEnabled) {
                    // The placeholder is the light or dark drawable, chosen by theme, and the same
                    // choice is used for the loading painter below.
                    val errorIcon =
                        if (!isDarkThemeEnabled()) R.drawable.avatar_placeholder else R.drawable.avatar_placeholder_dark
                    NetworkImage(
                        photo,
                        null,
                        Modifier
                            .clip(CircleShape)
                            .scaledSize(20.dp)
                            .testTag("email_recipient_photo"),
                        painterResource(
                            if (!isDarkThemeEnabled()) R.drawable.avatar_placeholder else R.drawable.avatar_placeholder_dark
                        ),
                        errorDrawable = errorIcon
                    )
                    // Gap between avatar and text, added only together with the avatar.
                    Spacer(Modifier.width(4.dp))
                }
                // clickableWithSpace and combinedClickable's onClick both start the same kind of
                // mailto intent, while onLongClick copies the address instead.
                Text(
                    text = recipient,
                    modifier = Modifier
                        .testTag("sender_details_bcc_address")
                        .padding(top = 4.dp)
                        .semantics { setRecipientSemantics(recipient, this) }
                        .clickableWithSpace { openMailto(context, mailDetail, index) }
                        .combinedClickable(
                            onLongClick = {
                                selectRecipient(clipboardManager, mailDetail, index, detailsExpandedState)
                            },
                            onClick = { openMailtoAlt(context, mailDetail, index) }
                        ),
                    style = senderDetailText()
                )
            }
        }
    }
}

/**
 * Sets the accessibility description from the plain text only, so styling spans of the
 * AnnotatedString play no part.
 */
private fun setRecipientSemantics(recipient: AnnotatedString, it: SemanticsPropertyReceiver) {
    it.contentDescription = resolveDisplayText(recipient.text)
}

/**
 * If no activity in this app's package handles the intent, startActivity throws
 * ActivityNotFoundException.
 */
private fun openMailto(context: Context, mailDetail: MailDetailUiModel, index: Int) {
    // Pinned to this app's package, so the mailto link is handled in-app with no chooser. The
    // extra marks it as internal. The address is encoded and appended after "to=".
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + Uri.encode(mailDetail.recipientsTo[index].email))).apply {
            setPackage(context.packageName)
            putExtra("IS_INTERNAL_LINK", true)
        }
    )
}

private fun selectRecipient(
    clipboardManager: ClipboardManager,
    mailDetail: MailDetailUiModel,
    index: Int,
    detailsExpandedState: MutableState<Boolean>
) {
    // Copies only the raw email address, not the displayed annotated text, before setting
    // detailsExpandedState.
    clipboardManager.setText(AnnotatedString(mailDetail.recipientsTo[index].email))
    detailsExpandedState.value = true
}

/**
 * Builds the same intent as openMailto, with the pinned package, the IS_INTERNAL_LINK extra and
 * the encoded address after "to=".
 */
private fun openMailtoAlt(context: Context, mailDetail: MailDetailUiModel, index: Int) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + Uri.encode(mailDetail.recipientsTo[index].email))).apply {
            setPackage(context.packageName)
            putExtra("IS_INTERNAL_LINK", true)
        }
    )
}
