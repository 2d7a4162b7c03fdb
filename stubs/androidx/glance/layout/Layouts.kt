// Stand-in for Glance (androidx.glance.layout): rows, columns, spacers, their alignments and the
// sizing modifiers, emitted as the Compose stand-in's layout nodes; sizes are kept on the nodes.
@file:JvmName("LayoutsKt")

package androidx.glance.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceLayoutElement
import androidx.glance.GlanceModifier
import androidx.glance.toModifier

/** Where children are placed in their parent. */
class Alignment(val horizontal: Horizontal, val vertical: Vertical) {
    /** A horizontal placement. */
    class Horizontal private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            val Start = Horizontal("Start")
            val CenterHorizontally = Horizontal("CenterHorizontally")
            val End = Horizontal("End")
        }
    }

    /** A vertical placement. */
    class Vertical private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            val Top = Vertical("Top")
            val CenterVertically = Vertical("CenterVertically")
            val Bottom = Vertical("Bottom")
        }
    }

    companion object {
        val Start = Horizontal.Start
        val CenterHorizontally = Horizontal.CenterHorizontally
        val End = Horizontal.End
        val Top = Vertical.Top
        val CenterVertically = Vertical.CenterVertically
        val Bottom = Vertical.Bottom
    }
}

/** The scope of a row's children. */
interface RowScope {
    /** Gives the child the width left by the other children. */
    fun GlanceModifier.defaultWeight(): GlanceModifier = this.then(GlanceLayoutElement("defaultWeight", emptyList()))

    /** [defaultWeight] under its short name. */
    fun a(modifier: GlanceModifier): GlanceModifier = modifier.defaultWeight()
}

/** The scope of a column's children. */
interface ColumnScope {
    /** Gives the child the height left by the other children. */
    fun GlanceModifier.defaultWeight(): GlanceModifier = this.then(GlanceLayoutElement("defaultWeight", emptyList()))
}

private object RowScopeInstance : RowScope
private object ColumnScopeInstance : ColumnScope

private val RowPolicy = MeasurePolicy.named("Row")
private val ColumnPolicy = MeasurePolicy.named("Column")
private val SpacerPolicy = MeasurePolicy.named("Spacer")

/** Places [content] side by side. */
@Composable
fun Row(
    modifier: GlanceModifier = GlanceModifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit
) {
    Layout(content = { RowScopeInstance.content() }, modifier = modifier.toModifier(), measurePolicy = RowPolicy)
}

/** Places [content] one below the other. */
@Composable
fun Column(
    modifier: GlanceModifier = GlanceModifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) {
    Layout(content = { ColumnScopeInstance.content() }, modifier = modifier.toModifier(), measurePolicy = ColumnPolicy)
}

/** Empty room of the modifier's size. */
@Composable
fun Spacer(modifier: GlanceModifier = GlanceModifier) {
    Layout(modifier = modifier.toModifier(), measurePolicy = SpacerPolicy)
}

private fun GlanceModifier.layout(name: String, vararg args: Any?): GlanceModifier =
    this.then(GlanceLayoutElement(name, args.toList()))

fun GlanceModifier.padding(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): GlanceModifier =
    layout("padding", start, top, end, bottom)

fun GlanceModifier.fillMaxWidth(): GlanceModifier = layout("fillMaxWidth")
fun GlanceModifier.fillMaxHeight(): GlanceModifier = layout("fillMaxHeight")
fun GlanceModifier.fillMaxSize(): GlanceModifier = layout("fillMaxSize")
fun GlanceModifier.wrapContentWidth(): GlanceModifier = layout("wrapContentWidth")
fun GlanceModifier.wrapContentHeight(): GlanceModifier = layout("wrapContentHeight")
fun GlanceModifier.width(width: Dp): GlanceModifier = layout("width", width)
fun GlanceModifier.height(height: Dp): GlanceModifier = layout("height", height)
fun GlanceModifier.size(size: Dp): GlanceModifier = layout("size", size)
