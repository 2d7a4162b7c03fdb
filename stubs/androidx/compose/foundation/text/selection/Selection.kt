// Stand-in for Compose foundation (androidx.compose.foundation.text.selection): selectable text and
// the colours of a selection. Nothing is drawn or selected; the container holds its content.
@file:JvmName("SelectionContainerKt")

package androidx.compose.foundation.text.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

/** The colours of selection handles and of the selected text's background. */
@Immutable
data class TextSelectionColors(val handleColor: Color, val backgroundColor: Color)

/** The selection colours of the composition. */
val LocalTextSelectionColors: ProvidableCompositionLocal<TextSelectionColors> =
    compositionLocalOf { TextSelectionColors(Color(0xFF4286F4), Color(0x664286F4)) }

private val SelectionContainerPolicy = MeasurePolicy.named("SelectionContainer")

/** Makes the texts in [content] selectable. */
@Composable
fun SelectionContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier, measurePolicy = SelectionContainerPolicy)
}

/** Makes the texts in [content] not selectable. */
@Composable
fun DisableSelection(content: @Composable () -> Unit) {
    content()
}
