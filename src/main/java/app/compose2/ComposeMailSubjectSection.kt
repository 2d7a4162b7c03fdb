/*
 * Renders the subject row of the mail compose screen: an optional read-receipt icon, an optional
 * high-priority icon, an editable subject field and an attachment button, laid out left to right.
 * A tap anywhere on the row moves focus to the field through the shared FocusRequester and raises
 * the soft keyboard. The subject text is hoisted: edits go out through updateSubjectValue, and the
 * field shows whatever value the caller passes back in. Focus is tracked locally to restyle the
 * placeholder and is reported upward through onFocus. The IME Next action hides the keyboard and
 * then hands control to onNext.
 */
package app.compose2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.mail.header.FocusRequestHelper
import app.resources.DrawableIds
import app.resources.StringIds
import app.ui.modifiers.scaleWithFontSize
import app.uicommon.composable.EditTextField
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.getComposeTextStyle
import mail.uicommon.resources.isDarkThemeEnabled

/**
 * The caller owns the subject text, so updateSubjectValue should write into the state that feeds
 * value, or typed characters will not appear. Passing a focusRequester lets other sections move
 * focus into this field.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SubjectSection(
    updateSubjectValue: (TextFieldValue) -> Unit,
    isHighPriorityByUser: Boolean,
    addReadReceipt: Boolean,
    onAttachmentsClick: () -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    onFocus: () -> Unit,
    onNext: () -> Unit,
    value: TextFieldValue,
    ) {
    // The controller can be null when no software keyboard is available, which is why every use
    // below goes through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Kept across recompositions and starts false, so the placeholder uses its unfocused style
    // until the first focus event arrives.
    var isFocused by remember {
        mutableStateOf(false)
    }

    val modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 6.dp)
            .pointerInput(Unit) {
                // The detector is attached to the whole row, so taps on the icons or padding also
                // focus the subject field, not just taps on the text itself.
                detectTapGestures {
                    // Request focus on tap and show the keyboard
                    FocusRequestHelper.requestFocusSafely(focusRequester)
                    // The keyboard is shown explicitly in addition to requesting focus; with a
                    // null controller this step is skipped and only focus changes.
                    keyboardController?.show()
                }
            }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp leading gap is added only when at least one icon is shown. Without icons, the
        // field's own 16dp start padding provides the indent instead.
        if (addReadReceipt || isHighPriorityByUser) {
            Spacer(modifier = Modifier.width(16.dp))
        }

        //Read Receipt Logic
        if (addReadReceipt) {
            // stringResource is composable, so the text is resolved here; the semantics lambda
            // below is not composable and can only read the captured value.
            val readReceiptDescription = stringResource(StringIds.readReceiptSemanticsDescription)
            Image(
                painter =
                    painterResource(
                        if (!isDarkThemeEnabled()) {
                            // The light-theme drawable is used when dark theme is off, and the
                            // dark variant otherwise.
                            DrawableIds.readReceiptIconLight
                        } else {
                            DrawableIds.readReceiptIconDark
                        },
                    ),
                contentDescription = stringResource(StringIds.readReceiptIconDescription),
                modifier =
                    Modifier
                        .scaleWithFontSize(16.dp)
                        .testTag("compose_mail_read_receipt_icon")
                        .semantics {
                            contentDescription =
                                readReceiptDescription
                        },
            )
        }
        //High Priority Logic
        if (isHighPriorityByUser) {
            // Resolved outside the semantics block for the same reason as the read-receipt
            // description.
            val highPriorityDescription = stringResource(StringIds.highPrioritySemanticsDescription)
            // A 5dp start padding separates this icon from the read-receipt icon when both are
            // shown; when it stands alone the padding is 0. Its tint follows the theme in the same
            // way as the read-receipt icon.
            Image(
                painter =
                    painterResource(
                        DrawableIds.highPriorityIcon,
                    ),
                contentDescription = stringResource(StringIds.highPriorityIconDescription),
                modifier =
                    Modifier
                        .scaleWithFontSize(16.dp)
                        .testTag("compose_mail_high_priority_icon")
                        .padding(start = if (addReadReceipt) 5.dp else 0.dp)
                        .semantics {
                            contentDescription =
                                highPriorityDescription
                        },
                colorFilter =
                    androidx.compose.ui.graphics.ColorFilter.tint(
                        if (!isDarkThemeEnabled()) {
                            AppColors.iconTintLight()
                        } else {
                            AppColors.iconTintDark()
                        },
                    ),
            )
        }

        // weight(1f) gives the field the width left over after the icons and the attachment button
        // are measured, which keeps the button inside the row.
        EditTextField(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 1.dp)
                    .padding(start = 16.dp)
                    .weight(1f)
                    .background(Color.Transparent, RectangleShape)
                    .onFocusChanged {
                        // Every focus change is recorded so the placeholder can be restyled.
                        // onFocus fires only when focus is gained, never when it is lost.
                        isFocused = it.isFocused
                        if (it.isFocused) {
                            onFocus()
                        }
                    },
            testTag = "compose_mail_subject_section",
            value = value,
            onUpdateText = { ts ->
                updateSubjectValue(ts)
            },
            focusRequester = focusRequester,
            singleLine = false,
            keyboardOptions =
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
            placeholder = {
                Text(
                    text = stringResource(StringIds.subjectLabel),
                    modifier = Modifier.testTag("compose_mail_subject_label"),
                    style =
                        if (isFocused) {
                            // The focused placeholder uses onSurface at 65% alpha with W400
                            // weight. For example, focusing the empty field dims the label, and
                            // blurring it restores the base style at 182.
                            getComposeTextStyle()
                                .copy(
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f),
                                    fontWeight = FontWeight.W400,
                                )
                        } else {
                            getComposeTextStyle()
                        },
                )
            },
            onNext = {
                keyboardController?.hide()
                onNext()
            },
        )

        // A click only forwards to onAttachmentsClick; this section does not open or handle any
        // attachment itself.
        IconButton(
            onClick = {
                onAttachmentsClick()
            },
            modifier =
                Modifier
                    .testTag("compose_mail_add_subject_section_attachment"),
        ) {
        }
    }
}
