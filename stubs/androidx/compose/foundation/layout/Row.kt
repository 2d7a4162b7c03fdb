// Stand-in for Compose foundation (androidx.compose.foundation.layout): Row, emitting one node that holds its children.
@file:JvmName("RowKt")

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

@Composable
inline fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit
) {
    Layout(content = { RowScopeInstance.content() }, modifier = modifier, measurePolicy = RowPolicy)
}


/** The measure policy of a row; the stand-in measures nothing, so the arguments only pick the policy. */
@Composable
fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical): MeasurePolicy = RowPolicy

/** rowMeasurePolicy under its short name. */
@Composable
@JvmName("b")
fun rowMeasurePolicyShort(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical): MeasurePolicy = RowPolicy
