/*
 * Renders a bordered, single-line text field for naming a new folder and reports each edit to the
 * caller. It keeps its own TextFieldValue, so cursor position survives recomposition. The first
 * name comes from the provider, and later provider values replace the field only while its text is
 * blank. Focus is requested when the field first appears, and focus changes can move the cursor to
 * the end. Enter hides the soft keyboard, and the Done action clears focus.
 */
package app.ui.folderlist

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.mail.header.FocusRequestHelper
import app.resources.StringIds
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent

/**
 * New Folder text field component
 */
@Composable
fun NewFolderTextField(
    modifier: Modifier = Modifier,
    newFolderNameProvider: () -> String,
    onUpdateFolderName: (String) -> Unit,
    isError: Boolean = false,
    isMaxLengthError: Boolean = false,
    maxLength: String = ""
) {
    // The provider is read on every recomposition, so a new name from the caller restarts the
    // LaunchedEffect keyed on it below.
    val newFolderName = newFolderNameProvider()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Request focus action for the text field
    val focusRequester = remember { FocusRequester() }

    // Local text field value management
    var fieldValue by remember {
        // Created once and kept across recompositions, with the cursor after the last character;
        // for example, "Inbox" gives a selection of 5..5.
        mutableStateOf(
            TextFieldValue(
                newFolderName,
                selection = TextRange(newFolderName.length, newFolderName.length)
            )
        )
    }

    // only update the folder name when the provided value changes, e.g. set to "New Foldername (1)"
    // to not reset after every selection after the user has changed the name already
    LaunchedEffect(newFolderName) {
        // Once the user has typed non-blank text, later provider values are ignored, and an empty
        // provider value never overwrites the field.
        if (newFolderName.isNotEmpty() && (fieldValue.text.isEmpty() || fieldValue.text.isBlank())) {
            // The new value uses the default selection at the start of the text; the focus handler
            // below can move it to the end.
            fieldValue = TextFieldValue(
                newFolderName
            )
        }
    }

    // Focus text field with cursor at the end
    LaunchedEffect(Unit) {
        // Keyed on Unit, so focus is requested once when the field enters composition, not on
        // every recomposition.
        FocusRequestHelper.requestFocusSafely(focusRequester)
    }

    // isError takes precedence over isMaxLengthError; maxLength is inserted into the max-length
    // message exactly as passed.
    val accessibilityText = when {
        isError -> stringResource(StringIds.folderNameError)
        isMaxLengthError -> stringResource(
            StringIds.folderNameMaxLengthError,
            maxLength
        )
        else -> stringResource(StringIds.folderNameDescription)
    }

    // The field shows fieldValue rather than the provider's value, so a caller that updates its
    // name late does not undo typing.
    TextField(
        modifier = (
            modifier
                .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
                .fillMaxWidth()
                .onFocusChanged { focusState ->   // to move the cursor to the end of the text field
                    if (focusState.a()) {
                        // Only the selection changes and the text stays as typed; for a
                        // 10-character name, the cursor becomes 10..10.
                        fieldValue = fieldValue.copy(
                            selection = TextRange(fieldValue.text.length, fieldValue.text.length)
                        )
                    }
                }
        ).onKeyEvent {
            // hides the keyboard on the key and reports it as handled
            if (it.key == Key.Enter) {
                // The controller can be null, and then nothing is hidden, but Enter is still
                // consumed.
                keyboardController?.hide()
            }
            // Returning true consumes Enter so it is not passed on, and every other key returns
            // false and reaches the field normally.
            it.key == Key.Enter
        }
            .focusRequester(focusRequester)
            .semantics {
                // This is set inside the semantics block, so it updates whenever the error flags
                // change.
                contentDescription = accessibilityText
            }.testTag("telekom_dialog_text_field"),
        value = fieldValue,
        singleLine = true,
        maxLines = 1,
        onValueChange = {
            onUpdateFolderName(it.text)
            fieldValue = it
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() }
        ),
        colors = TextFieldDefaults.colors(
            MaterialTheme.colorScheme.onSurface,
            disabledTextColor = Color.Transparent,
            focusedContainerColor = MaterialTheme.colorScheme.L(),
            unfocusedContainerColor = MaterialTheme.colorScheme.L(),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )

    )
}
