/*
 * Renders a single-line search input whose text is held by the caller: SearchTextField shows
 * `value`, reports each edit through onValueChange, and submits through either a hardware Enter
 * key-down or the keyboard's search action. Both submit paths go through onSearchSubmit, which
 * does nothing for empty text. When the field starts empty, it takes focus and opens the software
 * keyboard on first composition. A clear button appears only while text is present; it calls
 * onClear and then returns focus and the keyboard to the field. The decoration variant depends on
 * the font scale compared against Dimens.LARGE_SCALE.
 */
package app.uicommon.composable

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import app.mail.header.FocusRequestHelper
import app.uicommon.R
import app.ui.modifiers.keyboardClickable
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.isDarkThemeEnabled
import mail.uicommon.resources.searchFieldTextStyle

/**
 * The field shows only what `value` holds, so the caller must feed each onValueChange result back
 * in as the new value, or typed characters will not appear.
 */
@Composable
internal fun SearchTextField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onSearch: (String) -> Unit,
    ) {
    // The remembered requester survives recomposition. It is also the LaunchedEffect key, so the
    // initial focus effect runs once for as long as this composable stays in composition.
    val focusRequester = remember { FocusRequester() }
    // Both controllers read the same composition local and may be null when no keyboard controller
    // is available. Every use goes through `?.`, so showing or hiding the keyboard is then
    // skipped.
    val keyboardController = LocalSoftwareKeyboardController.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // The description is formatted with the current text and recomputed whenever `value` changes,
    // so the field's spoken label includes what has been typed.
    val textFieldDescription = stringResource(R.string.search_text_field_description, value)
    val contentDescription = stringResource(id = R.string.search_clear_description)
    // True when the user's font scale is at or above Dimens.LARGE_SCALE; it selects the decoration
    // that has no leading search icon.
    val isTextScaleMax = LocalDensity.current.fontScale >= Dimens.LARGE_SCALE
    // Holds whether the clear button has focus, which decides its container colour below.
    val trailingIconFocused = remember { mutableStateOf(false) }

    // Focus the empty field and show the keyboard on first composition
    LaunchedEffect(focusRequester) {
        // `value` is read once, when the effect starts. If the field opens with text already in
        // it, it gets no automatic focus, and emptying it later does not re-run this effect.
        if (value.isEmpty()) {
            FocusRequestHelper.requestFocusSafely(focusRequester)
            // The keyboard is shown 100 ms after the focus request. If the composable leaves
            // composition during the pause, the coroutine is cancelled and show() is never called.
            delay(100)
            softwareKeyboardController?.show()
        }
    }

    Row(modifier = modifier.background(MaterialTheme.colorScheme.background, RoundedCornerShape(4.dp))){
        // weight(1f) gives the text area all the row width the clear button does not take, and the
        // full width when the button is absent.
        Box(modifier = Modifier.weight(1f)) {
            BasicTextField(
                value = value,
                onValueChange = { onValueChange(it) },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .semantics {
                        // testTag inside this semantics block is the one UI tests use to find the
                        // field.
                        this.contentDescription = textFieldDescription
                        testTag = "search_text_field"
                    }
                    .onKeyEvent { keyEvent ->
                        // Handle key events
                        if (keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER &&
                            keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_DOWN
                        ) {
                            // Only ACTION_DOWN of Enter submits, so a key press and its release do
                            // not both trigger a search. Returning false lets the event continue
                            // to the text field.
                            onSearchSubmit(value, onSearch, keyboardController)
                        }
                        // Return false to ensure normal behavior is preserved
                        return@onKeyEvent false
                    },
                textStyle = searchFieldTextStyle(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search,
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        onSearchSubmit(value, onSearch, keyboardController)
                    }
                ),
                cursorBrush = SolidColor(
                    if (!isDarkThemeEnabled()) MaterialTheme.colorScheme.primary else AppColors.cursorDark()
                ),
            ) {
                // Example: at font scale 2.0 with LARGE_SCALE at or below 2.0, the icon-free
                // decoration is used, leaving more room for enlarged text.
                if (isTextScaleMax) {
                    SearchFieldDecorationBoxWithoutLeadingIcon(value, it)
                } else {
                    SearchFieldDecorationBoxWithLeadingIcon(value, it)
                }
            }
        }
        // An empty field has nothing to clear, so no button is composed and no space is reserved
        // for it.
        if (value.isNotEmpty()) {
            // The click handler and the keyboardClickable modifier both call the same clear
            // routine, so pointer and keyboard activation behave the same.
            IconButton(
                onClick = { onClearTextTapped(onClear, focusRequester, softwareKeyboardController) },
                modifier = Modifier
                    .keyboardClickable { onClearTextTapped(onClear, focusRequester, softwareKeyboardController) }
                    .testTag("search_close_button")
                    .semantics { this.contentDescription = contentDescription }
                    .onFocusChanged { focusState ->
                            trailingIconFocused.value = focusState.isFocused
                                       },
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = when {
                        // A focused button gets a theme-specific highlight; an unfocused button
                        // stays transparent in both themes.
                        trailingIconFocused.value && !isDarkThemeEnabled() -> {
                            AppColors.focusedIconBackgroundLight()
                        }

                        trailingIconFocused.value
                                && isDarkThemeEnabled() -> {
                            AppColors.focusedIconBackgroundDark()
                        }

                       else -> {
                           Color.Transparent
                       }
                    }
                ),
            ) {
                // The icon has no description of its own because the button's semantics already
                // carry one; a second one would be announced twice.
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = null,
                    Modifier.padding(0.dp),
                )
            }
        }
    }
}

/**
 * Decoration for large font scales: no leading or trailing icon, a 10 dp start inset, and zero
 * padding elsewhere.
 */
@Composable
fun SearchFieldDecorationBoxWithoutLeadingIcon(value: String, innerTextField: @Composable () -> Unit) {
    // Focused and unfocused container colours are identical per theme, and every indicator is
    // transparent, so focus changes draw no underline or colour shift.
    TextFieldDefaults.DecorationBox(
        value = value,
        innerTextField = innerTextField,
        enabled = true,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = remember { MutableInteractionSource() },
        placeholder = {
            if (value.isEmpty()) {
                // The placeholder shows only while the text is empty. clearAndSetSemantics hides
                // it from accessibility services, leaving the field's own description as the
                // spoken label.
                Text(
                    modifier = Modifier.clearAndSetSemantics { },
                    text = stringResource(R.string.search_placeholder),
                    color = if (!isDarkThemeEnabled()) AppColors.placeholderLight() else AppColors.placeholderDark(),
                )
            }
        },
        leadingIcon = null,
        trailingIcon = null,
        shape = RoundedCornerShape(4.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            disabledTextColor = Color.Transparent,
            focusedContainerColor = if (!isDarkThemeEnabled()) Color.White else Color.Black,
            unfocusedContainerColor = if (!isDarkThemeEnabled()) Color.White else Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        ),
        contentPadding = PaddingValues(
            start = 10.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 0.dp
        )
    )
}

/**
 * Decoration for normal font scales: a leading search icon, no trailing icon, and zero content
 * padding. Otherwise it uses the same placeholder and colours as the icon-free variant.
 */
@Composable
fun SearchFieldDecorationBoxWithLeadingIcon(value: String, innerTextField: @Composable () -> Unit) {
    TextFieldDefaults.DecorationBox(
        value = value,
        innerTextField = innerTextField,
        enabled = true,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = remember { MutableInteractionSource() },
        placeholder = {
            if (value.isEmpty()) {
                // Same hidden-from-accessibility placeholder as the other variant, shown only
                // while the text is empty.
                Text(
                    modifier = Modifier.clearAndSetSemantics { },
                    text = stringResource(R.string.search_placeholder),
                    color = if (!isDarkThemeEnabled()) AppColors.placeholderLight() else AppColors.placeholderDark(),
                )
            }
        },
        leadingIcon = {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // The icon is decorative, with no description, and uses the light placeholder tint
                // in both themes.
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    tint = AppColors.placeholderLight(),
                )
            }
        },
        trailingIcon = null,
        shape = RoundedCornerShape(4.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            disabledTextColor = Color.Transparent,
            focusedContainerColor = if (!isDarkThemeEnabled()) Color.White else Color.Black,
            unfocusedContainerColor = if (!isDarkThemeEnabled()) Color.White else Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp)
    )
}

/**
 * Submits the text and then hides the keyboard.
 */
private fun onSearchSubmit(
    text: String,
    onSearch: (String) -> Unit,
    keyboardController: SoftwareKeyboardController?
) {
    // Empty text is ignored entirely: no callback runs and the keyboard stays open.
    if (text.isNotEmpty()) {
        onSearch(text)
        keyboardController?.hide()
    }
}

/**
 * Clears the text, then moves focus back to the field and shows the keyboard so typing can resume
 * at once.
 */
private fun onClearTextTapped(
    onTextClear: () -> Unit,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    onTextClear()
    // If onTextClear empties the value, the clear button disappears on the next composition, so
    // focus is placed on the text field instead.
    FocusRequestHelper.requestFocusSafely(focusRequester)
    keyboardController?.show()
}
