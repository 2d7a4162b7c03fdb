/*
 * Lays out a recipient input that keeps no state of its own. The chips, the typed text and the
 * focus flag all come from parameters, and every tap, key and text change goes back through a
 * callback, so the caller owns the recipients and the query. Hardware keys are screened before the
 * text field sees them, while the soft keyboard's actions arrive through EditTextField's onDone
 * and onNext.
 */
package app.compose2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import app.uicommon.composable.EditTextField

/**
 * The input of a recipient field: the addresses taken so far as chips, then the field for the
 * next address, then the caller's content (the suggestions). A tap on a chip goes to
 * onChipSinglePress, a long press to onChipLongPress; while the field is focused each chip shows
 * its remove button. The keyboard's done key adds the typed address, its next key moves on, and a
 * typed address can be taken with the check mark. Down arrow, tab, escape and enter go to their
 * callbacks.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun EmailSuggestion(
    modifier: Modifier,
    value: TextFieldValue,
    enabled: Boolean,
    focused: Boolean,
    contacts: List<String>,
    onAddEmail: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
    onFocus: (Boolean) -> Unit,
    onNext: () -> Unit,
    onDownArrowPressed: () -> Unit,
    onTabPressed: () -> Unit,
    onEscOrEnter: () -> Unit,
    onChipRemove: (String) -> Unit,
    onChipSinglePress: (String) -> Unit,
    onChipLongPress: (String) -> Unit,
    onCheckmark: () -> Unit,
    focusRequester: FocusRequester,
    textFieldName: String,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        FlowRow(modifier = Modifier.fillMaxWidth()) {
            // Chips follow the list order. An empty list leaves the row empty, and a duplicated
            // address gives two chips that report the same string.
            for (contact in contacts) {
                // With enabled false, both the tap and the long press are turned off, and so is
                // the remove button below.
                Row(
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 4.dp)
                        .testTag("compose_mail_recipient_chip")
                        .combinedClickable(
                            enabled = enabled,
                            onLongClick = { onChipLongPress(contact) },
                            onClick = { onChipSinglePress(contact) },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = contact, modifier = Modifier.padding(horizontal = 8.dp))
                    // The remove button depends on the caller's focused flag, not on this field's
                    // own focus change, so it appears only after the caller has recorded the
                    // focus.
                    if (focused) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            modifier = Modifier
                                .testTag("compose_mail_recipient_chip_remove")
                                .clickable(enabled = enabled) { onChipRemove(contact) },
                        )
                    }
                }
            }
        }
        EditTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { onFocus(it.isFocused) }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // The key-down of the down arrow, tab, escape or enter key is consumed by
                    // returning true, so the text field never handles these keys itself. Any other
                    // key returns false and reaches the field as typing.
                    when (event.key) {
                        Key.DirectionDown -> onDownArrowPressed()
                        Key.Tab -> onTabPressed()
                        Key.Escape, Key.Enter -> onEscOrEnter()
                        else -> return@onPreviewKeyEvent false
                    }
                    true
                },
            value = value,
            onUpdateText = onValueChange,
            onDone = onAddEmail,
            onNext = onNext,
            focusRequester = focusRequester,
            testTag = textFieldName,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            enabled = enabled,
            trailingIcon = if (focused && value.text.isNotBlank()) {
                {
                    IconButton(onClick = onCheckmark, modifier = Modifier.testTag("compose_mail_recipient_checkmark")) {
                        Icon(imageVector = Icons.Default.Check, contentDescription = null)
                    }
                }
            } else {
                null
            },
        )
        // The caller's content is drawn under the field whatever the focus.
        content()
    }
}
