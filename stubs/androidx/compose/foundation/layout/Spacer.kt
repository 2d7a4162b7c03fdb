// Stand-in for Compose foundation (androidx.compose.foundation.layout): Spacer, emitting an empty node.
@file:JvmName("SpacerKt")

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
fun Spacer(modifier: Modifier) {
    Layout(modifier = modifier, measurePolicy = SpacerPolicy)
}


/** Spacer under its short name. */
@Composable
@JvmName("a")
fun SpacerShort(modifier: Modifier) {
    Spacer(modifier)
}
