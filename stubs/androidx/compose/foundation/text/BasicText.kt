// Stand-in for Compose foundation (androidx.compose.foundation.text): text and text fields, emitted
// as nodes whose semantics carry the text and, for fields, the text-input action.
@file:JvmName("BasicTextKt")

package androidx.compose.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.editableText
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setText
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

@PublishedApi
internal val TextPolicy = MeasurePolicy.named("Text")

@PublishedApi
internal val TextFieldPolicy = MeasurePolicy.named("TextField")

/** Emits a text node showing [text]. */
@Composable
fun BasicText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1
) {
    // Style, maxLines and minLines are ignored here; Compose applies them when drawing the text.
    Layout(modifier = modifier.semantics { this.text = text }, measurePolicy = TextPolicy)
    if (onTextLayout != null) {
        // The result carries only the text, with no measurement, and comes after each composition,
        // not after layout as in Compose.
        androidx.compose.runtime.SideEffect { onTextLayout(TextLayoutResult(text)) }
    }
}

@Composable
fun BasicText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1
) = BasicText(AnnotatedString(text), modifier, style, onTextLayout, maxLines, minLines)

/** The keyboard a text field asks for. */
@Immutable
data class KeyboardOptions(
    val capitalization: KeyboardCapitalization = KeyboardCapitalization.Unspecified,
    val autoCorrect: Boolean? = null,
    val keyboardType: KeyboardType = KeyboardType.Unspecified,
    val imeAction: ImeAction = ImeAction.Unspecified
) {
    companion object {
        val Default = KeyboardOptions()
    }
}

/** The receiver of keyboard actions. */
interface KeyboardActionScope {
    fun defaultKeyboardAction(imeAction: ImeAction)
}

/** What a text field does on the keyboard's action key. */
@Stable
class KeyboardActions(
    val onDone: (KeyboardActionScope.() -> Unit)? = null,
    val onGo: (KeyboardActionScope.() -> Unit)? = null,
    val onNext: (KeyboardActionScope.() -> Unit)? = null,
    val onPrevious: (KeyboardActionScope.() -> Unit)? = null,
    val onSearch: (KeyboardActionScope.() -> Unit)? = null,
    val onSend: (KeyboardActionScope.() -> Unit)? = null
) {
    companion object {
        val Default = KeyboardActions()
    }
}

fun KeyboardActions(onAny: KeyboardActionScope.() -> Unit): KeyboardActions =
    KeyboardActions(onAny, onAny, onAny, onAny, onAny, onAny)

/** Emits a text field node showing [value]; typing calls [onValueChange]. */
@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource? = null,
    cursorBrush: androidx.compose.ui.graphics.Brush = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color.Black),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() }
) {
    TextFieldNode(value, { onValueChange(it) }, modifier, enabled, readOnly, visualTransformation, decorationBox)
}

@Composable
fun BasicTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource? = null,
    cursorBrush: androidx.compose.ui.graphics.Brush = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color.Black),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() }
) {
    // Each edit puts the cursor at the end and drops the composition range; Compose passes on the
    // edited selection.
    TextFieldNode(value.text, { onValueChange(TextFieldValue(it, TextRange(it.length))) }, modifier, enabled, readOnly, visualTransformation, decorationBox)
}

/** Emits the field node: its semantics hold the text and the action that replaces it. */
@Composable
internal fun TextFieldNode(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    readOnly: Boolean,
    visualTransformation: VisualTransformation,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit
) {
    val semantics = Modifier.semantics {
        editableText = AnnotatedString(text)
        // Only a password transformation is recognized, as password semantics; Compose runs any
        // transformation over the shown text.
        if (visualTransformation is PasswordVisualTransformation) password()
        if (enabled && !readOnly) setText { onTextChange(it.text); true }
        if (!enabled) disabled()
    }
    // The decoration box gets an empty inner field, where Compose passes the field that draws and
    // edits the text.
    Layout(content = { decorationBox {} }, modifier = modifier.then(semantics), measurePolicy = TextFieldPolicy)
}

/** Inline content of a text; the stand-in shows none. */
open class InlineTextContent(val placeholder: androidx.compose.ui.text.Placeholder, val children: @Composable (String) -> Unit)

fun AnnotatedString.Builder.appendInlineContent(id: String, alternateText: String = "\uFFFD") {
    /**
     * Only the alternate text is appended; Compose also tags it with an annotation holding the id.
     */
    append(alternateText)
}
