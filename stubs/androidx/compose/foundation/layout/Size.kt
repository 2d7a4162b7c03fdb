// Stand-in for Compose foundation (androidx.compose.foundation.layout): the size modifiers; the
// stand-in lays out nothing, so they only name themselves in the chain.
@file:JvmName("SizeKt")

package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

private fun Modifier.layout(name: String, vararg args: Any?): Modifier = this.then(LayoutModifierElement(name, args.toList()))

fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = layout("fillMaxWidth", fraction)
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = layout("fillMaxHeight", fraction)
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = layout("fillMaxSize", fraction)
fun Modifier.width(width: Dp): Modifier = layout("width", width)
fun Modifier.height(height: Dp): Modifier = layout("height", height)
fun Modifier.size(size: Dp): Modifier = layout("size", size)
fun Modifier.size(width: Dp, height: Dp): Modifier = layout("size", width, height)
fun Modifier.size(size: DpSize): Modifier = layout("size", size)
fun Modifier.requiredWidth(width: Dp): Modifier = layout("requiredWidth", width)
fun Modifier.requiredHeight(height: Dp): Modifier = layout("requiredHeight", height)
fun Modifier.requiredSize(size: Dp): Modifier = layout("requiredSize", size)
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = layout("widthIn", min, max)
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = layout("heightIn", min, max)
fun Modifier.sizeIn(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified): Modifier =
    layout("sizeIn", minWidth, minHeight, maxWidth, maxHeight)
fun Modifier.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): Modifier = layout("defaultMinSize", minWidth, minHeight)
fun Modifier.wrapContentWidth(align: Alignment.Horizontal = Alignment.CenterHorizontally, unbounded: Boolean = false): Modifier =
    layout("wrapContentWidth", align)
fun Modifier.wrapContentHeight(align: Alignment.Vertical = Alignment.CenterVertically, unbounded: Boolean = false): Modifier =
    layout("wrapContentHeight", align)
fun Modifier.wrapContentSize(align: Alignment = Alignment.Center, unbounded: Boolean = false): Modifier = layout("wrapContentSize", align)
fun Modifier.offset(x: Dp = Dp(0f), y: Dp = Dp(0f)): Modifier = layout("offset", x, y)
fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): Modifier = layout("aspectRatio", ratio)

/** How a layout sizes itself by its children's intrinsic sizes. */
enum class IntrinsicSize { Min, Max }

fun Modifier.width(intrinsicSize: IntrinsicSize): Modifier = layout("width", intrinsicSize)
fun Modifier.height(intrinsicSize: IntrinsicSize): Modifier = layout("height", intrinsicSize)

/** fillMaxWidth under its short name, in the shape of its default-arguments call. */
@JvmName("f")
fun fillMaxWidthShort(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxWidth", if (mask and 1 != 0) 1f else fraction)

/** fillMaxSize under its short name, in the shape of its default-arguments call. */
@JvmName("h")
fun fillMaxSizeShort(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxSize", if (mask and 1 != 0) 1f else fraction)
