package app.mail.detail

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.mail.model.MailDetailUiModel
import app.resources.DrawableIds
import app.resources.StringIds
import app.ui.modifiers.accessibleClick
import app.ui.modifiers.fontScaledSize
import app.uicommon.composable.AvatarImage
import app.uicommon.snackbar.showSnackbar
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.defaultTextStyle
import mail.uicommon.resources.isAppInDarkTheme

/**
 * Expanded header block with the From, Reply-To, To, Cc and Bcc rows. Each row after From appears
 * only when its list or address has content. Tapping an address opens a new mail to it, and a long
 * press copies it to the clipboard.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun DisplaySenderDetails(
    mailDetailModel: MailDetailUiModel,
    isExpanded: Boolean,
    showContactImages: Boolean,
    snackbarHostState: SnackbarHostState,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // Declared outside AnimatedVisibility, so a pending "copied" snackbar survives collapsing. It
    // is cleared only in onDismissed, and setting it to true again while it is already true causes
    // no recomposition, so repeated copies before dismissal share one snackbar.
    var showCopiedSnackbar by remember { mutableStateOf(false) }
    if (showCopiedSnackbar) {
        val message = stringResource(StringIds.copiedToClipboard)
        showSnackbar(coroutineScope, message, snackbarHostState, onDismissed = { showCopiedSnackbar = false })
    }

    // "Name <address>" when a display name is present, otherwise only the coloured address
    val senderText = buildAnnotatedString {
        if (hasDisplayName(mailDetailModel.sender.name, mailDetailModel.sender.address)) {
            append(mailDetailModel.sender.name + " <")
        }
        withStyle(SpanStyle(color = if (!isAppInDarkTheme()) AppColors.addressLight else AppColors.addressDark)) {
            append(mailDetailModel.sender.address)
        }
        if (hasDisplayName(mailDetailModel.sender.name, mailDetailModel.sender.address)) {
            append(">")
        }
    }

    // Built even when replyTo is null. It is only displayed when showReplyTo holds, which requires
    // a non-empty reply-to email.
    val replyToText = buildAnnotatedString {
        if (hasDisplayName(mailDetailModel.replyTo?.name, mailDetailModel.replyTo?.email)) {
            append(mailDetailModel.replyTo?.name + " <")
        }
        withStyle(SpanStyle(color = if (!isAppInDarkTheme()) AppColors.addressLight else AppColors.addressDark)) {
            append(mailDetailModel.replyTo?.email)
        }
        if (hasDisplayName(mailDetailModel.replyTo?.name, mailDetailModel.replyTo?.email)) {
            append(">")
        }
    }

    // The emptiness of these lists drives which rows render, the bottom spacing between rows, and
    // which labels count toward labelWidth.
    val toRecipients = prepareRecipients(mailDetailModel.to, isAppInDarkTheme())
    val ccRecipients = prepareRecipients(mailDetailModel.cc, isAppInDarkTheme())
    // The Bcc condition here (non-empty and folder "INBOX/Sent") is repeated in the labelWidth
    // list and at the Bcc row. All three must change together, or the label column is sized for a
    // row that is not drawn.
    val bccRecipients = prepareRecipients(mailDetailModel.bcc, isAppInDarkTheme())

    // The string comparison is exact, so a reply-to that differs from the sender only in letter
    // case still gets its own row.
    val showReplyTo = mailDetailModel.sender.address != mailDetailModel.replyTo?.email &&
        !mailDetailModel.replyTo?.email.isNullOrEmpty()

    // All labels share the width of the widest visible one
    val labelWidth = measureLabelWidth(
        listOfNotNull(
            StringIds.from,
            if (showReplyTo) StringIds.replyTo else null,
            if (toRecipients.isNotEmpty()) StringIds.to else null,
            if (ccRecipients.isNotEmpty()) StringIds.cc else null,
            if (bccRecipients.isNotEmpty() && mailDetailModel.folder == "INBOX/Sent") StringIds.bcc else null,
        ),
        defaultTextStyle(),
    )

    // All values above are computed on every recomposition, even while the block is collapsed.
    AnimatedVisibility(visible = isExpanded) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .border(1.dp, if (!isAppInDarkTheme()) Color.White else Color.Gray, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .testTag("mail_detail_sender_details"),
        ) {
            // 12.dp of bottom space separates From from a following To, Cc or Bcc row. With no
            // recipients at all it gets 0.dp, so the border hugs the last row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = if (bccRecipients.isEmpty() && ccRecipients.isEmpty() && toRecipients.isEmpty()) 0.dp else 12.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed labelWidth makes every address column start at the same x offset,
                // whichever labels are visible.
                Text(
                    stringResource(StringIds.from) + ":",
                    modifier = Modifier
                        .width(labelWidth)
                        .padding(top = 4.dp)
                        .testTag("sender_details_from_label"),
                    style = defaultTextStyle().copy(
                        color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                    ),
                )
                Spacer(modifier = Modifier.size(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The avatar needs both a non-empty URL and the contact-images setting. The
                    // placeholder and the fallback use the same theme-dependent drawable.
                    if (mailDetailModel.sender.imageUrl.isNotEmpty() && showContactImages) {
                        AvatarImage(
                            model = mailDetailModel.sender.imageUrl,
                            fallbackResId = if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                            placeholder = painterResource(
                                if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .fontScaledSize(20.dp)
                                .testTag("email_recipient_photo"),
                        )
                        // This gap exists only with an avatar, so without one the text starts
                        // right after the 8.dp label spacer.
                        Spacer(modifier = Modifier.size(4.dp))
                    }
                    // Tap opens a new mail to the address, long press copies it
                    Text(
                        senderText,
                        style = defaultTextStyle(),
                        modifier = Modifier
                            .testTag("sender_details_from_address")
                            .padding(top = 4.dp)
                            .semantics { contentDescription = formatForAccessibility(senderText.text) }
                            .accessibleClick {
                                // The intent is restricted to this app's own package via
                                // setPackage, and it carries the IS_INTERNAL_LINK extra. The
                                // address is appended to the mailto query exactly as stored. If no
                                // activity in this package handles the intent, startActivity
                                // throws.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + mailDetailModel.sender.address))
                                intent.setPackage(context.packageName)
                                intent.putExtra("IS_INTERNAL_LINK", true)
                                context.startActivity(intent)
                            }
                            .combinedClickable(
                                onLongClick = {
                                    clipboardManager.setText(AnnotatedString(mailDetailModel.sender.address))
                                    showCopiedSnackbar = true
                                },
                                onClick = {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + mailDetailModel.sender.address))
                                    intent.setPackage(context.packageName)
                                    intent.putExtra("IS_INTERNAL_LINK", true)
                                    context.startActivity(intent)
                                },
                            ),
                    )
                }
            }

            if (showReplyTo) {
                // The bottom space is added only when a To row follows. Every row uses this rule:
                // 12.dp when a later row is shown, and 0.dp for the last one.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (toRecipients.isNotEmpty()) 12.dp else 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.replyTo) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_replyto_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // isNullOrEmpty on the safe call covers both a missing replyTo and an
                        // empty URL.
                        if (!mailDetailModel.replyTo?.imageUrl.isNullOrEmpty() && showContactImages) {
                            AvatarImage(
                                model = mailDetailModel.replyTo?.imageUrl.orEmpty(),
                                fallbackResId = if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                                placeholder = painterResource(
                                    if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .fontScaledSize(20.dp)
                                    .testTag("email_recipient_photo"),
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                        }
                        Text(
                            replyToText,
                            style = defaultTextStyle(),
                            modifier = Modifier
                                .testTag("sender_details_replyto_address")
                                .padding(top = 4.dp)
                                .semantics { contentDescription = formatForAccessibility(replyToText.text) }
                                .accessibleClick {
                                    // The same intent is built again in onClick below, and the two
                                    // must stay identical. replyTo is non-null here because
                                    // showReplyTo requires a non-empty email.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + mailDetailModel.replyTo?.email))
                                    intent.setPackage(context.packageName)
                                    intent.putExtra("IS_INTERNAL_LINK", true)
                                    context.startActivity(intent)
                                }
                                .combinedClickable(
                                    onLongClick = {
                                        clipboardManager.setText(AnnotatedString(mailDetailModel.replyTo?.email ?: ""))
                                        showCopiedSnackbar = true
                                    },
                                    onClick = {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + mailDetailModel.replyTo?.email))
                                        intent.setPackage(context.packageName)
                                        intent.putExtra("IS_INTERNAL_LINK", true)
                                        context.startActivity(intent)
                                    },
                                ),
                        )
                    }
                }
            }

            if (toRecipients.isNotEmpty()) {
                // 12.dp of bottom space separates this row from a following Cc or Bcc row. The
                // last row gets 0.dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (ccRecipients.isEmpty() && bccRecipients.isEmpty()) 0.dp else 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.to) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_to_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    // Recipients wrap onto further lines with 5.dp between items and between
                    // lines. The label stays vertically centred against the whole wrapped block.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // Every RecipientAddress shares the single showCopiedSnackbar flag, so
                        // copies from any row feed the same snackbar.
                        toRecipients.forEach { recipient ->
                            RecipientAddress(
                                recipient,
                                mailDetailModel,
                                showContactImages,
                                context,
                                clipboardManager,
                                onCopied = { showCopiedSnackbar = true },
                            )
                        }
                    }
                }
            }

            if (ccRecipients.isNotEmpty()) {
                // Bottom space is added only when a Bcc list exists.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (bccRecipients.isNotEmpty()) 12.dp else 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.cc) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_cc_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        ccRecipients.forEach { recipient ->
                            RecipientAddress(
                                recipient,
                                mailDetailModel,
                                showContactImages,
                                context,
                                clipboardManager,
                                onCopied = { showCopiedSnackbar = true },
                            )
                        }
                    }
                }
            }

            // Bcc recipients are only shown for sent mails
            if (bccRecipients.isNotEmpty() && mailDetailModel.folder == "INBOX/Sent") {
                // This is always the last row, so it has no bottom padding.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.bcc) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_bcc_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        bccRecipients.forEach { recipient ->
                            RecipientAddress(
                                recipient,
                                mailDetailModel,
                                showContactImages,
                                context,
                                clipboardManager,
                                onCopied = { showCopiedSnackbar = true },
                            )
                        }
                    }
                }
            }
        }
    }
}
