// Stand-in for Compose foundation (androidx.compose.foundation.layout): Box, Row, Column and
// Spacer, each emitting one node that holds its children.
@file:JvmName("BoxKt")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/** The receiver of a [Box]'s content. */
@Immutable
interface BoxScope {
    @Stable
    fun Modifier.align(alignment: Alignment): Modifier = this.then(LayoutModifierElement("align", listOf(alignment)))

    @Stable
    fun Modifier.matchParentSize(): Modifier = this.then(LayoutModifierElement("matchParentSize"))

    /** align under its short name, as the decompiled Java callers call it. */
    fun a(modifier: Modifier, alignment: Alignment): Modifier = modifier.align(alignment)
}

object BoxScopeInstance : BoxScope {
    /** The instance, under the short name that the decompiled Java callers read. */
    @JvmField
    val a: BoxScopeInstance = this
}

/** The receiver of a [Row]'s content. */
@Immutable
interface RowScope {
    @Stable
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this.then(LayoutModifierElement("weight", listOf(weight, fill)))

    @Stable
    fun Modifier.align(alignment: Alignment.Vertical): Modifier = this.then(LayoutModifierElement("align", listOf(alignment)))

    @Stable
    fun Modifier.alignByBaseline(): Modifier = this

    /** align under its short name, as the decompiled Java callers call it. */
    fun b(modifier: Modifier, alignment: Alignment.Vertical): Modifier = modifier.align(alignment)

    companion object {
        /** weight under its short name, in the shape of its default-arguments call. */
        @JvmStatic
        fun d(scope: RowScope, modifier: Modifier, weight: Float, fill: Boolean, mask: Int, marker: Any?): Modifier =
            with(scope) { modifier.weight(weight, if (mask and 2 != 0) true else fill) }

        /**
         * weight in the shape of its default-arguments call, for callers that hold the scope as
         * RowScopeInstance (the compiler's own form takes any RowScope and is hidden from Java).
         */
        @JvmStatic
        @JvmName("weight\$default")
        fun weightDefault(scope: RowScopeInstance, modifier: Modifier, weight: Float, fill: Boolean, mask: Int, marker: Any?): Modifier =
            d(scope, modifier, weight, fill, mask, marker)

        /** The instance, as the decompiled Java callers read it. */
        @JvmField
        val INSTANCE: RowScope = RowScopeInstance
    }
}

object RowScopeInstance : RowScope {
    /** The instance, under the short name that the decompiled Java callers read. */
    @JvmField
    val a: RowScopeInstance = this
}

/** The receiver of a [Column]'s content. */
@Immutable
interface ColumnScope {
    @Stable
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this.then(LayoutModifierElement("weight", listOf(weight, fill)))

    @Stable
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier = this.then(LayoutModifierElement("align", listOf(alignment)))

    /** align under its short name, as the decompiled Java callers call it. */
    fun b(modifier: Modifier, alignment: Alignment.Horizontal): Modifier = modifier.align(alignment)

    /** weight under its short name, as the decompiled Java callers call it. */
    fun a(modifier: Modifier, weight: Float, fill: Boolean): Modifier = modifier.weight(weight, fill)

    companion object {
        /** weight under its short name, in the shape of its default-arguments call. */
        @JvmStatic
        fun c(scope: ColumnScope, modifier: Modifier, weight: Float, fill: Boolean, mask: Int, marker: Any?): Modifier =
            with(scope) { modifier.weight(weight, if (mask and 2 != 0) true else fill) }

        /** The instance, as the decompiled Java callers read it. */
        @JvmField
        val INSTANCE: ColumnScope = ColumnScopeInstance
    }
}

object ColumnScopeInstance : ColumnScope {
    /** The instance, under the short name that the decompiled Java callers read. */
    @JvmField
    val a: ColumnScopeInstance = this
}

/** The receiver of a [BoxWithConstraints]'s content. */
interface BoxWithConstraintsScope : BoxScope {
    val constraints: Constraints
    val minWidth: Dp
    val maxWidth: Dp
    val minHeight: Dp
    val maxHeight: Dp

    // The bounds under the short names that the decompiled Java callers use, as Dp values.
    /** [maxWidth]. */
    fun d(): Float = maxWidth.value
    /** [maxHeight]. */
    fun e(): Float = maxHeight.value
    /** [minWidth]. */
    fun f(): Float = minWidth.value
    /** [minHeight]. */
    fun g(): Float = minHeight.value
}

@PublishedApi internal val BoxPolicy = MeasurePolicy.named("Box")
@PublishedApi internal val RowPolicy = MeasurePolicy.named("Row")
@PublishedApi internal val ColumnPolicy = MeasurePolicy.named("Column")
@PublishedApi internal val SpacerPolicy = MeasurePolicy.named("Spacer")

@Composable
inline fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    Layout(content = { BoxScopeInstance.content() }, modifier = modifier, measurePolicy = BoxPolicy)
}

@Composable
fun Box(modifier: Modifier) {
    Layout(modifier = modifier, measurePolicy = BoxPolicy)
}

/** A box whose content knows its parent's constraints; the stand-in's are unbounded. */
@Composable
fun BoxWithConstraints(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxWithConstraintsScope.() -> Unit
) {
    val scope = object : BoxWithConstraintsScope, BoxScope by BoxScopeInstance {
        override val constraints = Constraints()
        override val minWidth = Dp(0f)
        override val maxWidth = Dp(411f)
        override val minHeight = Dp(0f)
        override val maxHeight = Dp(891f)
    }
    Layout(content = { scope.content() }, modifier = modifier, measurePolicy = BoxPolicy)
}

/** The receiver of a [FlowRow]'s content. */
interface FlowRowScope : RowScope

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@RequiresOptIn
annotation class ExperimentalLayoutApi

/** A row that wraps onto more lines; the stand-in lays out nothing. */
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    content: @Composable FlowRowScope.() -> Unit
) {
    val scope = object : FlowRowScope, RowScope by RowScopeInstance {}
    Layout(content = { scope.content() }, modifier = modifier, measurePolicy = RowPolicy)
}

/** The measure policy of a box; the stand-in measures nothing, so the arguments only pick the policy. */
fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = BoxPolicy

/** maybeCachedBoxMeasurePolicy under its short name. */
@JvmName("h")
fun maybeCachedBoxMeasurePolicyShort(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = BoxPolicy
