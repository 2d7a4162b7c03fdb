// Stand-in for Material 3 Compose (androidx.compose.material3): surfaces, cards, dividers,
// progress indicators and the scaffold, emitted as nodes holding their content.
@file:JvmName("SurfaceKt")

package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.ProgressBarRangeInfoStandIn
import androidx.compose.ui.unit.Dp

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: BorderStroke? = null,
    content: @Composable () -> Unit
) {
    // Shape, colour, elevations and border are ignored, so nothing is clipped, filled, shadowed or
    // outlined as in Material 3; only the content colour is provided.
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Box(modifier) { content() }
    }
}

/** Surface under its short name, with the colours and elevations as the Java callers pass them. */
@JvmName("a")
@Composable
fun surfaceShort(
    modifier: Modifier? = null,
    shape: Shape? = null,
    color: Long = MaterialTheme.colorScheme.surface.value.toLong(),
    contentColor: Long = Color.Unspecified.value.toLong(),
    tonalElevation: Float = 0f,
    shadowElevation: Float = 0f,
    border: BorderStroke? = null,
    content: @Composable () -> Unit
) {
    val surfaceColor = Color(color.toULong())
    Surface(
        modifier ?: Modifier, shape ?: RectangleShape, surfaceColor,
        if (contentColor == Color.Unspecified.value.toLong()) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
        Dp(tonalElevation), Dp(shadowElevation), border, content
    )
}

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Box(modifier.clickable(enabled = enabled, onClick = onClick)) { content() }
    }
}

/** The colours of a card. */
@Immutable
data class CardColors(
    val containerColor: Color = Color.Unspecified,
    val contentColor: Color = Color.Unspecified,
    val disabledContainerColor: Color = Color.Unspecified,
    val disabledContentColor: Color = Color.Unspecified
)

/** The elevation of a card. */
@Immutable
class CardElevation

object CardDefaults {
    /**
     * Material 3's default card shape is the theme's medium rounded shape; this one has square
     * corners.
     */
    val shape: Shape @Composable get() = RectangleShape

    /**
     * Unspecified colours stay Unspecified, where Material 3 replaces them with the theme's card
     * colours.
     */
    @Composable
    fun cardColors(
        containerColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledContainerColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified
    ) = CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    /**
     * All elevations are ignored and an empty CardElevation comes back.
     */
    @Composable
    fun cardElevation(defaultElevation: Dp = Dp(1f), pressedElevation: Dp = Dp(1f), focusedElevation: Dp = Dp(1f), hoveredElevation: Dp = Dp(2f), draggedElevation: Dp = Dp(6f), disabledElevation: Dp = Dp(1f)) =
        CardElevation()

    /** cardColors under its short name, the colours as Color's long value. */
    @Composable
    fun b(
        containerColor: Long,
        contentColor: Long = Color.Unspecified.value.toLong(),
        disabledContainerColor: Long = Color.Unspecified.value.toLong(),
        disabledContentColor: Long = Color.Unspecified.value.toLong()
    ): CardColors = cardColors(
        Color(containerColor.toULong()), Color(contentColor.toULong()),
        Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong())
    )

    /** cardElevation under its short name, the elevations in dp. */
    @Composable
    fun c(
        defaultElevation: Float = 1f,
        pressedElevation: Float = 1f,
        focusedElevation: Float = 1f,
        hoveredElevation: Float = 2f,
        draggedElevation: Float = 6f,
        disabledElevation: Float = 1f
    ): CardElevation = cardElevation(
        Dp(defaultElevation), Dp(pressedElevation), Dp(focusedElevation), Dp(hoveredElevation), Dp(draggedElevation), Dp(disabledElevation)
    )
}

@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Shape, colours, elevation and border are ignored; the content sits in a bare column.
    Column(modifier) { content() }
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier.clickable(enabled = enabled, onClick = onClick)) { content() }
}

private val DividerPolicy = MeasurePolicy.named("Divider")
private val ProgressPolicy = MeasurePolicy.named("Progress")

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = Dp(1f), color: Color = Color.Unspecified) {
    // thickness and color are ignored and no line is drawn, unlike Material 3.
    Layout(modifier = modifier, measurePolicy = DividerPolicy)
}

@Composable
fun VerticalDivider(modifier: Modifier = Modifier, thickness: Dp = Dp(1f), color: Color = Color.Unspecified) {
    Layout(modifier = modifier, measurePolicy = DividerPolicy)
}

@Composable
fun Divider(modifier: Modifier = Modifier, thickness: Dp = Dp(1f), color: Color = Color.Unspecified) {
    Layout(modifier = modifier, measurePolicy = DividerPolicy)
}

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    strokeWidth: Dp = Dp(4f),
    trackColor: Color = Color.Unspecified,
    strokeCap: androidx.compose.ui.graphics.StrokeCap = androidx.compose.ui.graphics.StrokeCap.Round
) {
    Layout(modifier = modifier.then(ProgressBarRangeInfoStandIn), measurePolicy = ProgressPolicy)
}

@Composable
fun CircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    strokeWidth: Dp = Dp(4f),
    trackColor: Color = Color.Unspecified,
    strokeCap: androidx.compose.ui.graphics.StrokeCap = androidx.compose.ui.graphics.StrokeCap.Round
) {
    // progress is never read, so the indicator is the same whatever its value.
    Layout(modifier = modifier.then(ProgressBarRangeInfoStandIn), measurePolicy = ProgressPolicy)
}

@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    trackColor: Color = Color.Unspecified,
    strokeCap: androidx.compose.ui.graphics.StrokeCap = androidx.compose.ui.graphics.StrokeCap.Round
) {
    Layout(modifier = modifier.then(ProgressBarRangeInfoStandIn), measurePolicy = ProgressPolicy)
}

@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    trackColor: Color = Color.Unspecified,
    strokeCap: androidx.compose.ui.graphics.StrokeCap = androidx.compose.ui.graphics.StrokeCap.Round,
    gapSize: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp(4f),
    drawStopIndicator: androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit = {}
) {
    Layout(modifier = modifier.then(ProgressBarRangeInfoStandIn), measurePolicy = ProgressPolicy)
}

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: Any? = null,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    contentWindowInsets: WindowInsets = WindowInsets(0, 0, 0, 0),
    content: @Composable (PaddingValues) -> Unit
) {
    // The slots are stacked in a column and content gets zero padding, where Material 3 measures
    // the bars and insets to pad the content and places the floating action button and snackbar
    // over it; colours, insets and the button position are ignored.
    Column(modifier) {
        topBar()
        content(PaddingValues(Dp(0f)))
        bottomBar()
        floatingActionButton()
        snackbarHost()
    }
}
