package app.mail.detail

import android.content.Context
import android.content.res.Configuration
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.settings.SenderBrandingSetting
import app.mail.model.MailDetailUiModel
import app.uicommon.composable.RemoteImage
import app.uicommon.composable.SenderHeader
import app.uicommon.composable.SenderHeaderMode
import app.uicommon.composable.SenderPhotoDefaults
import app.ui.modifiers.accessibleClick
import app.ui.modifiers.scaledIconSize
import app.util.senderBrandingSetting
import app.util.senderBrandingSettingFlow
import mail.uicommon.resources.isDarkMode
import mail.uicommon.resources.senderNameTextStyle

@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun MailSenderAndRecipient(
    mail: MailDetailUiModel,
    onAddressClick: (String) -> Unit,
    onAddressLongClick: (String) -> Unit,
    isWideScreen: Boolean,
    snackbarHostState: SnackbarHostState
) {
    val context = LocalContext.current
    // Saveable, so the expanded header and the arrow angle survive rotation and other
    // configuration changes.
    val expanded = rememberSaveable { mutableStateOf(false) }
    val arrowRotation = rememberSaveable { mutableFloatStateOf(0f) }
    // Seeded synchronously from the stored setting so the first frame already shows the right
    // branding state; the flow below overwrites it on every recomposition.
    var brandingEnabled by remember {
        mutableStateOf(senderBrandingSetting(context) == SenderBrandingSetting.Enabled)
    }
    // The same synchronous read is the flow's initial value, so the state never falls back to a
    // default that differs from the stored setting before the first emission.
    brandingEnabled = senderBrandingSettingFlow(context)
        .collectAsState(senderBrandingSetting(context)).value == SenderBrandingSetting.Enabled
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // Large fonts on a narrow portrait screen leave no room for the sender photo
    val hideSenderPhoto = LocalDensity.current.fontScale >= SenderPhotoDefaults.maxFontScale &&
        !isWideScreen && isPortrait

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 4.dp)
        ) {
            // When the photo is hidden, the recipient item and the header details are told too, so
            // their layout matches.
            if (!hideSenderPhoto) {
                RemoteImage(
                    url = mail.sender.photoUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .testTag("email_sender_photo"),
                    errorRes = if (!isDarkMode()) R.drawable.sender_placeholder_light else R.drawable.sender_placeholder_dark,
                    placeholder = painterResource(
                        if (!isDarkMode()) R.drawable.sender_placeholder_light else R.drawable.sender_placeholder_dark
                    )
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(horizontal = 8.dp)
            ) {
                // Branding is never shown for mail in the spam folder, even with the setting
                // enabled.
                val showBranding = mail.folder != "INBOX/SPAM" && brandingEnabled
                // Null when the mail has no branding or no logo for the current theme.
                val logoUrl = if (!isDarkMode()) {
                    mail.branding?.logo?.lightUrl
                } else {
                    mail.branding?.logo?.darkUrl
                }
                val logoDescription = mail.branding?.logo?.description
                val isVerified = mail.branding?.isVerified
                val isTrusted = mail.branding?.isTrusted
                SenderHeader(
                    showBranding = showBranding,
                    logoUrl = logoUrl,
                    logoDescription = logoDescription,
                    isVerified = isVerified,
                    isTrusted = isTrusted,
                    senderName = mail.sender.name,
                    mode = SenderHeaderMode.MailDetailMode,
                    onSenderLongClick = { onAddressLongClick(mail.sender.address) },
                    onSenderClick = { onAddressClick(mail.sender.address) }
                ) {
                    // Resolved here because stringResource is composable and cannot be called
                    // inside the semantics lambda.
                    val senderDescription = stringResource(R.string.sender_content_description, mail.sender.name)
                    Text(
                        text = mail.sender.name,
                        style = senderNameTextStyle().copy(fontWeight = FontWeight(700)),
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .combinedClickable(
                                onLongClick = { onAddressLongClick(mail.sender.address) },
                                onClick = { onAddressClick(mail.sender.address) }
                            )
                            .testTag("email_sender")
                            .accessibleClick { onAddressClick(mail.sender.address) }
                            .semantics { contentDescription = senderDescription },
                        maxLines = 1
                    )
                }
                Spacer(Modifier.size(2.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Read outside semantics for the same reason; the description is the label
                    // without the colon.
                    val toLabel = stringResource(R.string.to_label)
                    Text(
                        text = "$toLabel: ",
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .align(Alignment.Top)
                            .testTag("email_to_label")
                            .semantics { contentDescription = toLabel },
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    // fill = false lets the recipient shrink to leave room for the "more" label
                    // without stretching when it is short.
                    FlowRow(modifier = Modifier.weight(1f, fill = false)) {
                        // Only the first recipient is drawn here; the guard avoids indexing an
                        // empty list.
                        if (mail.recipients.size > 0) {
                            RecipientItem(
                                Modifier.padding(horizontal = 0.dp),
                                mail.recipients[0],
                                mail.recipients.size - 1 == 0,
                                onAddressClick,
                                { onAddressLongClick(it) },
                                !hideSenderPhoto
                            )
                        }
                    }
                    // Uses recipientCount rather than the list size; with recipientCount 4 the
                    // label reads "+ 3" followed by the "more" text.
                    if (mail.recipientCount > 1) {
                        Spacer(Modifier.size(2.dp))
                        Text(
                            text = "+ ${mail.recipientCount - 1} ${stringResource(R.string.more_recipients)}",
                            modifier = Modifier
                                .padding(start = 2.dp, end = 2.dp)
                                .testTag("email_more_label"),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }
            }
            val showDetails = stringResource(R.string.show_details)
            val hideDetails = stringResource(R.string.hide_details)
            // The toggle is repeated in accessibleClick below; both must flip expanded and set the
            // arrow angle together, or the arrow points the wrong way.
            IconButton(
                onClick = {
                    expanded.value = !expanded.value
                    arrowRotation.floatValue = if (expanded.value) 180f else 0f
                },
                modifier = Modifier
                    .size(25.dp)
                    .testTag("mail_detail_expand_view_icon")
                    .semantics { contentDescription = if (expanded.value) hideDetails else showDetails }
                    .accessibleClick {
                        expanded.value = !expanded.value
                        // 180 degrees while expanded, 0 while collapsed.
                        arrowRotation.floatValue = if (expanded.value) 180f else 0f
                    }
            ) {
                Icon(
                    painterResource(R.drawable.ic_expand_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(arrowRotation.floatValue)
                        .scaledIconSize(24.dp)
                )
            }
        }
        // Driven by the same saved expanded state as the arrow button.
        MailHeaderDetails(mail, expanded.value, !hideSenderPhoto, snackbarHostState)
    }
}

/**
 * Returns false when the accessibility service cannot be obtained.
 */
fun Context.isTouchExplorationEnabled(): Boolean {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return manager != null && manager.isTouchExplorationEnabled
}

// Callback that ignores the toggled value
fun ignoreToggle(checked: Boolean) = Unit

/**
 * True only for a non-empty expDate that differs from today; null, empty or equal to today gives
 * false.
 */
fun hasDifferentValue(expDate: String?, today: String): Boolean {
    return (!expDate.isNullOrEmpty() && expDate != today)
}
