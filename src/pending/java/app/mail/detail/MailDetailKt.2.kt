package app.mail.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.combinedClickable
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import app.mail.model.MailDetailUiModel
import app.mail.model.MessageAddressUiModel
import app.resources.DrawableIds
import app.resources.StringIds
import app.ui.modifiers.iconSize
import app.uicommon.composable.ImageLoader
import mail.uicommon.resources.AppColors
import app.uicommon.theme.isDarkThemeEnabled
import app.util.orDefault

// Helpers that invoke callbacks, flip toggle state and set accessibility text,
// plus the subject and recipient rows of the mail detail view.

fun forwardSenderAddress(onSenderEmail: (String) -> Unit, mail: MailDetailUiModel) {
    onSenderEmail(mail.sender.email)
}

fun ignoreStringValue(text: String) {
}

fun applyContentDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
}

fun createMutableIntState(value: Int): MutableIntState {
    return mutableIntStateOf(value)
}

fun toggleArrowRotation(expanded: MutableState<Boolean>, rotation: MutableFloatState) {
    expanded.value = !expanded.value
    // Flip first, then read the new value: expanded gives 180 (arrow points up) and collapsed
    // gives 0, so a second call restores both.
    rotation.floatValue = if (expanded.value) 180.0f else 0.0f
}

fun getIntValue(state: MutableIntState): Int {
    return state.intValue
}

fun applyToggleDescription(expanded: MutableState<Boolean>, onText: String, offText: String, semantics: SemanticsPropertyReceiver) {
    // Collapsed reads offText and expanded reads onText, so the announcement describes the current
    // state.
    semantics.contentDescription = if (!expanded.value) offText else onText
}

fun setIntValue(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun toggleChevronRotation(expanded: MutableState<Boolean>, rotation: MutableFloatState) {
    expanded.value = !expanded.value
    // Same order as the arrow toggle: the rotation follows the state that was just written, 180
    // for expanded and 0 for collapsed.
    rotation.floatValue = if (expanded.value) 180.0f else 0.0f
}

/**
 * onClick always runs first; onSenderSelected runs only when both the mail and its id are
 * non-null.
 */
fun onSubjectClicked(onClick: () -> Unit, mail: MailDetailUiModel?, onSenderSelected: (String) -> Unit, flag: Boolean) {
    onClick()
    if (mail != null) {
        val id = mail.id
        if (id != null) {
            onSenderSelected(id)
        }
    }
}

fun invokeCallback(function: () -> Unit, flag: Boolean) {
    function()
}

@Composable
fun MailSubjectSection(mail: MailDetailUiModel, onOpenClick: () -> Unit, showLabel: Boolean) {
    // A blank subject counts as absent, so "   " gets the no-subject description, not an empty
    // one.
    val subject = mail.subject?.takeIf { it.isNotBlank() }
    // The subject resource is read only when a subject is present; otherwise the next line falls
    // back to the no-subject string.
    val subjectText: String? = if (subject == null) null else stringResource(StringIds.subjectDescription, subject)
    val displayText: String = subjectText ?: stringResource(StringIds.noSubject)

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all leftover width, which keeps the attachment and
        // priority icons at the end of the row.
        Column(
            modifier = Modifier.fillMaxHeight().weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row {
                if (showLabel) {
                    Text(
                        text = stringResource(StringIds.subjectLabel),
                        modifier = Modifier,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight(250)),
                    )
                }
                // Selection lets the subject be copied. The semantics below replace the spoken
                // text with displayText.
                SelectionContainer {
                    Text(
                        text = mail.subject.orDefault(stringResource(StringIds.noSubject)),
                        modifier = Modifier.testTag("email_subject").semantics { contentDescription = displayText },
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight(800)),
                    )
                }
            }
            Spacer(modifier = Modifier.size(4.dp))
            Text(
                text = mail.date,
                modifier = Modifier.testTag("email_date"),
                style = MaterialTheme.typography.bodySmall.copy(fontSize = 16.sp),
            )
        }
        // One shared gap before the trailing icons, added only when at least one icon will show.
        if (mail.hasAttachments || mail.isHighPriority) {
            Spacer(modifier = Modifier.size(4.dp))
        }
        if (mail.hasAttachments) {
            IconButton(
                onClick = onOpenClick,
                modifier = Modifier.iconSize(20.dp),
                content = MailDetailComposables.instance.attachmentLambda,
            )
        }
        if (mail.isHighPriority) {
            Icon(
                painter = painterResource(DrawableIds.highPriority),
                contentDescription = stringResource(StringIds.highPriority),
                modifier = Modifier.align(Alignment.CenterVertically).testTag("mail_detail_high_priority_icon").iconSize(16.dp),
                tint = if (!isDarkThemeEnabled()) AppColors.lightTint else AppColors.darkTint,
            )
        }
    }
}

fun invokeDismissCallback(function: () -> Unit, flag: Boolean) {
    function()
}

fun invokeToggleCallback(function: () -> Unit, flag: Boolean) {
    function()
}

@Composable
fun RecipientItem(
    modifier: Modifier = Modifier,
    recipient: MessageAddressUiModel,
    isLast: Boolean,
    navigateToComposeMail: (String) -> Unit,
    onLongClicked: (String) -> Unit,
    showPhoto: Boolean,
) {
    // Click and long click both pass the email address, not the display name.
    val rowModifier = modifier.combinedClickable(
        onClick = { navigateToComposeMail(recipient.email) },
        onLongClick = { onLongClicked(recipient.email) },
    )
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The photo and its gap appear only when a photo string is present and showPhoto is set;
        // otherwise the name starts at the row edge.
        if (recipient.photo.length > 0 && showPhoto) {
            val placeholderId = if (!isDarkThemeEnabled()) DrawableIds.avatarPlaceholderLight else DrawableIds.avatarPlaceholderDark
            // The theme placeholder shows while loading, and its drawable id is reused if the load
            // fails.
            val placeholderPainter = painterResource(
                if (!isDarkThemeEnabled()) DrawableIds.avatarPlaceholderLight else DrawableIds.avatarPlaceholderDark
            )
            ImageLoader.loadImage(
                model = recipient.photo,
                contentDescription = null,
                modifier = Modifier.size(20.dp).clip(CircleShape).testTag("email_recipient_photo"),
                placeholder = placeholderPainter,
                errorDrawableId = placeholderId,
            )
            Spacer(modifier = Modifier.size(4.dp))
        }
        // Every item but the last gets a trailing separator, so "Ann" then "Bo" reads as "Ann,
        // Bo".
        val text = recipient.displayName + (if (!isLast) ", " else "")
        // fill = false lets the name shrink to fit and end in an ellipsis on one line without
        // stretching short names across the row.
        Text(
            text = text,
            modifier = Modifier.padding(top = 2.dp).alignByBaseline().weight(1.0f, false).testTag("email_recipient"),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

fun onRecipientLongClicked(function: (String) -> Unit, recipient: MessageAddressUiModel) {
    function(recipient.email)
}

fun onRecipientClicked(function: (String) -> Unit, recipient: MessageAddressUiModel) {
    function(recipient.email)
}

fun noOpAction() {
}

fun ignoreStringAction(text: String) {
}

fun emptyUnitAction() {
}

fun toggleDetailsState(expanded: MutableState<Boolean>, flag: Boolean) {
    setState(expanded, flag)
}

fun emptyAction() {
}

fun resolveDisplayText(text: String): String {
    return sanitizeAddressDisplay(text)
}
