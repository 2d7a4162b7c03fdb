// Stand-in for Glance layout under its short names (A2 = androidx.glance.layout): rows, columns,
// spacers, alignments, content scales and sizing modifiers, as the decompiled Kotlin callers reach
// them, with sizes as the plain values they hold; each hands on to the real stand-in.
package A2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentHeight
import androidx.glance.layout.wrapContentWidth

/** RowScope under its short name. */
typealias q_2 = RowScope

/** ColumnScope under its short name. */
typealias d_2 = ColumnScope

/** Alignment under its short name. */
class a_2 private constructor() {
    /** Alignment's companion under its short name. */
    companion object c {
        /** Alignment.Start. */
        fun c(): Alignment.Horizontal = Alignment.Start
    }

    /** Alignment.Horizontal under its short name. */
    class b_2 private constructor() {
        companion object b {
            /** Alignment.Horizontal.End. */
            fun b(): Alignment.Horizontal = Alignment.Horizontal.End
        }
    }

    /** Alignment.Vertical under its short name. */
    class c_2 private constructor() {
        companion object b {
            /** Alignment.Vertical.CenterVertically. */
            fun b(): Alignment.Vertical = Alignment.Vertical.CenterVertically
        }
    }
}

/** ContentScale under its short name. */
class f_2 private constructor() {
    companion object b {
        /** ContentScale.Fit. */
        fun b(): ContentScale = ContentScale.Fit

        /** ContentScale.FillBounds. */
        fun c(): ContentScale = ContentScale.FillBounds
    }
}

/** ColumnKt under its short name. */
object c_2 {
    @Composable
    fun a(modifier: GlanceModifier = GlanceModifier, content: @Composable ColumnScope.() -> Unit) =
        Column(modifier, content = content)
}

/** RowKt under its short name. */
object p_2 {
    @Composable
    fun a(
        modifier: GlanceModifier = GlanceModifier,
        horizontalAlignment: Alignment.Horizontal = Alignment.Start,
        verticalAlignment: Alignment.Vertical = Alignment.Top,
        content: @Composable RowScope.() -> Unit
    ) = Row(modifier, horizontalAlignment, verticalAlignment, content)
}

/** SpacerKt under its short name. */
object t_2 {
    @Composable
    fun a(modifier: GlanceModifier = GlanceModifier) = Spacer(modifier)
}

/** PaddingKt under its short name. */
object n_2 {
    /** padding, with the sizes as plain dp values. */
    fun e(modifier: GlanceModifier, start: Float, top: Float, end: Float, bottom: Float): GlanceModifier =
        modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))
}

/** SizeModifiersKt under its short name, with the sizes as plain dp values. */
object s_2 {
    fun a(modifier: GlanceModifier): GlanceModifier = modifier.fillMaxHeight()
    fun c(modifier: GlanceModifier): GlanceModifier = modifier.fillMaxWidth()
    fun d(modifier: GlanceModifier, height: Float): GlanceModifier = modifier.height(Dp(height))
    fun e(modifier: GlanceModifier, size: Float): GlanceModifier = modifier.size(Dp(size))
    fun f(modifier: GlanceModifier, width: Float): GlanceModifier = modifier.width(Dp(width))
    fun g(modifier: GlanceModifier): GlanceModifier = modifier.wrapContentHeight()
    fun i(modifier: GlanceModifier): GlanceModifier = modifier.wrapContentWidth()
}
