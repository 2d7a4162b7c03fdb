/*
 * Renders a hoisted, Material 3–decorated text field and keeps the cursor's line scrolled into
 * view. The caller owns the TextFieldValue and must pass each edit from onUpdateText back in as
 * value. The latest TextLayoutResult is stored from onTextLayout. Each selection change runs an
 * effect that measures the cursor line with cursorCoordinates and asks the BringIntoViewRequester
 * to show that band. This works because the same requester instance is attached to the field
 * through its modifier.
 */
package app.uicommon.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.ui.unit.dp
import logging.Logger
import mail.uicommon.resources.getNormalTextStyle

/**
 * The one remembered interactionSource goes to both BasicTextField and DecorationBox, so focus and
 * press changes in the editable text drive the decoration's label, indicator and colors.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun EditTextField(
    modifier: Modifier,
    value: TextFieldValue,
    onUpdateText: (textFieldValue: TextFieldValue) -> Unit,
    onDone: (() -> Unit)? = null,
    onNext: (() -> Unit)? = null,
    focusRequester: FocusRequester = FocusRequester(),

    textStyle: TextStyle = getNormalTextStyle(),
    testTag: String,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Default
    ),

    placeholder: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    label: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    enabled: Boolean = true,
    isError: Boolean = false,
    colors: TextFieldColors = TextFieldDefaults.colors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background
    )
) {
    val density = LocalDensity.current
    // Stays null until the first layout pass reports a result; an effect that runs before then
    // scrolls nothing.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // The TextRange is the effect key, so the effect restarts only when the selection changes,
    // such as when the cursor moves while typing. An edit that leaves the selection equal does not
    // rescroll.
    val cursorOffset = value.selection
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Keeps the line with the cursor visible whenever the selection moves
    LaunchedEffect(cursorOffset) {
        // The pair holds the cursor line's top and bottom in pixels. The rectangle has zero width
        // because only vertical visibility matters here.
        textLayoutResult?.cursorCoordinates(cursorOffset)?.let { (top, bottom) ->
            //Extra bottom and top 16.dp in toPx() for extra space in visible area of textField
            val vExtra = with(density) { 16.dp.toPx() }
            bringIntoViewRequester.bringIntoView(
                Rect(0f, top - vExtra, 0f, bottom + vExtra)
            )
        }
    }

    // BasicTextField reads LocalTextSelectionColors, so providing them from colors makes the
    // selection highlight and handles follow the same TextFieldColors as the decoration.
    CompositionLocalProvider(LocalTextSelectionColors provides colors.textSelectionColors){
        // Built again on each recomposition, so the Done check sees the current value. Done is
        // ignored when the text is empty or no callback was given. Next is forwarded whenever a
        // callback exists.
        val myKeyboardActions = KeyboardActions(
            onDone = {
                if (onDone != null && value.text.isNotEmpty()) {
                    Logger.appLogger.log("Test: Basic text field onDone")
                    onDone()
                }
            },
            onNext = {
                if (onNext != null)
                    onNext()
            }
        )
        // The caller's modifier comes first, then the test tag, the focus requester and the
        // bring-into-view requester. DecorationBox gets value.text to choose between placeholder
        // and label states, and zero content padding so the text sits flush with the container.
        BasicTextField(
            value = value,
            onValueChange = {onUpdateText(it)},
            modifier = modifier
                .testTag(testTag)
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = myKeyboardActions,
            singleLine = singleLine,
            onTextLayout = { textLayoutResult = it },
            interactionSource = interactionSource,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            decorationBox = @Composable { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = value.text,
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    isError = isError,
                    label = label,
                    placeholder = placeholder,
                    leadingIcon = leadingIcon,
                    trailingIcon = trailingIcon,
                    prefix = prefix,
                    suffix = suffix,
                    supportingText = supportingText,
                    shape = shape,
                    colors = colors,
                    contentPadding = PaddingValues(0.dp),
                )
            }
        )
    }
}

/**
 * Returns the top and bottom pixel positions of the line holding selection.start; the end of the
 * selection is not used. If the layout rejects that offset with IllegalArgumentException, it
 * retries one character earlier. For example, with a layout of 5 characters and a selection start
 * of 6, it measures offset 5.
 */
fun TextLayoutResult.cursorCoordinates(selection: TextRange): Pair<Float, Float> {
    val cursor = try {
        getLineForOffset(selection.start)
    }catch (ill: java.lang.IllegalArgumentException){
        // Handle the case where the offset is out of bounds.
        System.err.println("Corrected Wrong Offset!")
        getLineForOffset(selection.start - 1)
    }

    // Both values come from the same line index, so top is never below bottom.
    val top = getLineTop(cursor)
    val bottom = getLineBottom(cursor)
    return Pair(top, bottom)
}
