/*
 * Lays out the To recipients of a mail detail as one row per label inside a flow row, each with an
 * optional round photo and clickable text. Visible text comes from recipients, while photo and
 * address come from mailDetail.recipientsCc at the same index, so the two lists must line up. A
 * tap or space opens a mailto view intent aimed at this app. A long press copies the address and
 * calls toggleDetailsState with showDetails and true.
 */
package app.mail.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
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
import app.mail.model.MailDetailUiModel
import app.resources.R
import app.ui.modifiers.scaleWithFontSize
import app.ui.modifiers.spaceAsEnter
import app.uicommon.composable.NetworkImage
import mail.uicommon.resources.isDarkThemeEnabled
import mail.uicommon.resources.senderDetailText

class RecipientsCcContent(
    private val recipients: List<AnnotatedString>,
    private val mailDetail: MailDetailUiModel,
    private val showPhotos: Boolean,
    private val context: Context,
    private val clipboardManager: ClipboardManager,
    private val showDetails: MutableState<Boolean>
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderRecipients(scope: FlowRowScope) {
        // Loops by index because the same index reaches into mailDetail.recipientsCc; if
        // recipientsCc is shorter than recipients, the lookup throws IndexOutOfBoundsException,
        // and an empty list renders nothing.
        for (index in recipients.indices) {
            val cc = recipients[index]
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                val photoUrl = mailDetail.recipientsCc[index].photo
                // A photo needs both a non-empty URL and showPhotos; otherwise the row holds only
                // the text, with no spacer.
                if (photoUrl.isNotEmpty() && showPhotos) {
                    // Error and loading images both take the dark variant under the dark theme, so
                    // a failed load looks like the wait.
                    NetworkImage(
                        url = photoUrl,
                        contentDescription = null,
                        errorDrawable = if (!isDarkThemeEnabled()) R.drawable.recipient_photo_placeholder else R.drawable.recipient_photo_placeholder_dark,
                        placeholder = painterResource(if (!isDarkThemeEnabled()) R.drawable.recipient_photo_placeholder else R.drawable.recipient_photo_placeholder_dark),
                        modifier = Modifier.clip(CircleShape).scaleWithFontSize(20.dp).testTag("email_recipient_photo")
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // Keyed on the label, so the semantics lambda is rebuilt only when the text
                // changes, not on each recomposition.
                val semanticsAction = remember(cc) {
                    { semantics: SemanticsPropertyReceiver -> applySemantics(cc, semantics) }
                }
                // Space and a plain tap share the openMailApp path; only the long press touches
                // the clipboard and showDetails.
                Text(
                    text = cc,
                    style = senderDetailText(),
                    modifier = Modifier.testTag("sender_details_cc_address").padding(top = 4.dp).semantics(mergeDescendants = false, properties = semanticsAction).spaceAsEnter { openMailApp(context, mailDetail, index) }.combinedClickable(
                        onLongClick = {
                            clipboardManager.setText(AnnotatedString(mailDetail.recipientsCc[index].email))
                            toggleDetailsState(showDetails, true)
                        },
                        onClick = { openMailApp(context, mailDetail, index) }
                    )
                )
            }
        }
    }

    /**
     * The description uses the label's plain text passed through resolveDisplayText, ignoring any
     * styling spans.
     */
    private fun applySemantics(cc: AnnotatedString, semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = resolveDisplayText(cc.text)
    }

    private fun openMailApp(context: Context, mailDetail: MailDetailUiModel, index: Int) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse("mailto://?to=" + Uri.encode(mailDetail.recipientsCc[index].email)))
        // setPackage limits delivery to an activity of this app, which receives the
        // IS_INTERNAL_LINK extra.
        intent.setPackage(context.packageName)
        intent.putExtra("IS_INTERNAL_LINK", true)
        context.startActivity(intent)
    }

    /**
     * Lets an instance be called like a composable inside a FlowRow, forwarding the scope to
     * renderRecipients.
     */
    @Composable
    operator fun invoke(scope: FlowRowScope) = renderRecipients(scope)
}
