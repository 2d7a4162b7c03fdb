// Stand-in for Compose foundation (androidx.compose.foundation.layout): sizes by the children's
// intrinsic sizes; the stand-in lays out nothing, so they only name themselves in the chain.
@file:JvmName("IntrinsicKt")

package androidx.compose.foundation.layout

import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier

/** How a layout sizes itself by its children's intrinsic sizes. */
enum class IntrinsicSize { Min, Max }

fun Modifier.width(intrinsicSize: IntrinsicSize): Modifier = this.then(LayoutModifierElement("width", listOf(intrinsicSize)))
fun Modifier.height(intrinsicSize: IntrinsicSize): Modifier = this.then(LayoutModifierElement("height", listOf(intrinsicSize)))

/** height by intrinsic size, under its short name. */
@JvmName("a")
fun heightShort(modifier: Modifier, intrinsicSize: IntrinsicSize): Modifier = modifier.height(intrinsicSize)
