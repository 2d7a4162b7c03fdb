/*
 * Lays out one recipient row of a mail compose screen with ConstraintLayout. The row has a label
 * to the left of a 50dp guideline and an EmailSuggestion input after it. When requested, it also
 * has an address-book button and a Cc/Bcc text toggle at the end. A remembered focus flag is set
 * by a tap anywhere in the row and by the input's own focus callback, and it decides where the
 * input's right edge is anchored. Text, chip and key events go straight to the caller's callbacks;
 * only onFocus is wrapped so the flag stays in step.
 */
package app.compose2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.mail.header.requestFocusSafely
import app.mail.resources.MailStringIds
import mail.uicommon.resources.labelTextStyle
import mail.uicommon.resources.toggleTextStyle
import app.resources.StringIds
import app.uicommon.composable.FontScaleContent
import app.uicommon.composable.FontScaleThreshold

/**
 * The caller owns the text value, the chip list and the Cc/Bcc visibility, and every change goes
 * back through a callback. The row shows new content only when the caller recomposes it with
 * updated arguments.
 */
@Composable
fun ComposeMailRecipientField(
    modifier: Modifier,
    textFieldName: String,
    showCcBcc: Boolean = false,
    selectedContacts: List<String>,
    focusRequester: FocusRequester = FocusRequester(),
    value: TextFieldValue,
    enabled: Boolean,
    onToggleCcBccSection: () -> Unit,
    onAddEmail: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
    onChipRemove: (String) -> Unit,
    onCheckmark: () -> Unit,
    onChipSinglePress: (String) -> Unit,
    onChipLongPress: (String) -> Unit,
    onFocus: (Boolean) -> Unit,
    onPickContactFromAddressBook: () -> Unit,
    composeMailTestTag: String,
    showAddressBookIcon: Boolean,
    onNext: () -> Unit,
    onEmailSuggestionEscOrEnterPressed: () -> Unit,
    onDownArrowPressed: () -> Unit,
    onTabPressed: () -> Unit,
    content: @Composable () -> Unit = {}
) {
    // The flag starts from showAddressBookIcon rather than false, and remember has no key. A later
    // change to showAddressBookIcon therefore does not reset it.
    var isFocused = remember { mutableStateOf(showAddressBookIcon) }
    // The requester is kept in remembered state so the icon keeps the same instance across
    // recompositions.
    val addressBookIconFocusRequester = remember { mutableStateOf(FocusRequester()) }
    // The controller can be null when no software keyboard is available, which is why show() is
    // called with ?. below.
    val keyboardController = LocalSoftwareKeyboardController.current
    // pointerInput is keyed on Unit, so the tap detector is installed once and is not restarted on
    // recomposition. The flag is set before focus is requested, so the layout reacts even before
    // the input reports focus.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .defaultMinSize(minHeight = 44.dp)
            .pointerInput(Unit) {
                // Tapping anywhere in the row focuses the input and opens the keyboard
                detectTapGestures(onTap = {
                    setFlag(isFocused, true)
                    requestFocusSafely(focusRequester)
                    keyboardController?.show()
                })
            },
        verticalAlignment = Alignment.CenterVertically
    ) {

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            val (label, inputField, ccBccToggle, addressBookIcon) = createRefs()
            // The label spans from the start to 50dp, and the input starts 8dp past the guideline.
            // The input therefore always begins at 58dp, whatever the label length.
            val guideline = createGuidelineFromStart(50.dp)

            Text(
                textFieldName,
                style = labelTextStyle(),
                modifier = Modifier
                    .constrainAs(label) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(guideline)
                        // This call re-links start and end with a 16dp start margin and bias 0f.
                        // The label is pinned to the left of the 16–50dp span rather than centred
                        // in it.
                        linkTo(start = parent.start, end = guideline, startMargin = 16.dp, bias = 0f)
                    }
                    .testTag(textFieldName)
            )

            EmailSuggestion(
                modifier = Modifier
                    .constrainAs(inputField) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(guideline, margin = 8.dp)
                        end.linkTo(
                            when {
                                // Focus with the address-book icon takes priority over Cc/Bcc.
                                // Focused with both icon and toggle shown, the input ends at the
                                // icon, which itself ends at the toggle. Unfocused with showCcBcc,
                                // it ends at the toggle. Otherwise it ends at the parent, always
                                // with an 8dp margin.
                                isChecked(isFocused) && showAddressBookIcon -> addressBookIcon.start
                                showCcBcc -> ccBccToggle.start
                                else -> parent.end
                            }, margin = 8.dp
                        )
                        // fillToConstraints sizes the input to the gap between guideline plus 8dp
                        // and the chosen end anchor minus 8dp.
                        width = Dimension.fillToConstraints
                    }
                    .testTag(composeMailTestTag),
                value = value,
                enabled = enabled,
                focused = isChecked(isFocused),
                contacts = selectedContacts,
                onAddEmail = onAddEmail,
                onValueChange = onValueChange,
                onFocus = { focused ->
                    setFlag(isFocused, focused)
                    onFocus(focused)
                },
                onNext = onNext,
                onDownArrowPressed = onDownArrowPressed,
                onTabPressed = onTabPressed,
                onEscOrEnter = onEmailSuggestionEscOrEnterPressed,
                onChipRemove = onChipRemove,
                onChipSinglePress = onChipSinglePress,
                onChipLongPress = onChipLongPress,
                onCheckmark = onCheckmark,
                focusRequester = focusRequester,
                textFieldName = textFieldName,
                content = content
            )

            if (showAddressBookIcon) {
                // stringResource is composable, so it is read here rather than inside the
                // non-composable semantics block.
                val addressBookContentDescription = stringResource(StringIds.addressBookContentDescription)
                IconButton(
                    onClick = { onPickContactFromAddressBook() },
                    modifier = Modifier
                        .testTag("compose_mail_address_book_icon")
                        .focusRequester(getFocusState(addressBookIconFocusRequester))
                        .semantics {
                            contentDescription = addressBookContentDescription
                        }
                        .constrainAs(addressBookIcon) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            // When both are shown, the icon sits just before the Cc/Bcc toggle;
                            // otherwise it sits at the parent's end.
                            end.linkTo(if (showCcBcc) ccBccToggle.start else parent.end)
                        }
                ) {
                    Icon(imageVector = Icons.Default.Person, contentDescription = null)
                }
            }

            if (showCcBcc) {
                val ccBccContentDescription = stringResource(StringIds.ccBccToggleContentDescription)

                // Both label variants go through this one function. They share the ccBccToggle
                // ref, test tag, click action, description and padding, and differ only in text.
                @Composable
                fun CcOrBccToggle(text: String) {
                    Text(
                        text,
                        modifier = Modifier
                            .testTag("compose_mail_cc_bcc_toggle")
                            .constrainAs(ccBccToggle) {
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                end.linkTo(parent.end)
                            }
                            .clickable { onToggleCcBccSection() }
                            .semantics {
                                contentDescription = ccBccContentDescription
                            }
                            .padding(end = 16.dp),
                        style = toggleTextStyle().copy(fontSize = 13.sp)
                    )
                }

                // The first slot passes the normal label and the second the large-font label.
                // FontScaleContent chooses between them using FontScaleThreshold.Large.
                FontScaleContent(
                    FontScaleThreshold.Large,
                    { CcOrBccToggle(stringResource(MailStringIds.ccBccLabel)) },
                    { CcOrBccToggle(stringResource(MailStringIds.ccBccLabelLargeFont)) }
                )
            }
        }
    }
}

/**
 * Reading value during composition or in the constraint block subscribes to the state. Writes made
 * through setFlag then trigger recomposition and a fresh choice of the input's end anchor.
 */
private fun isChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Called from the tap handler and from the focus callback, both outside composition. The write is
 * picked up by the state read in isChecked.
 */
private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Returns the single remembered requester, so the icon's focusRequester modifier keeps one
 * instance across recompositions.
 */
private fun getFocusState(state: MutableState<FocusRequester>): FocusRequester {
    return state.value
}
