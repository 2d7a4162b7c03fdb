// Stand-in for Compose foundation (androidx.compose.foundation.layout): the size modifiers; the
// stand-in lays out nothing, so they only name themselves in the chain.
@file:JvmName("SizeKt")

package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset

private fun Modifier.layout(name: String, vararg args: Any?): Modifier = this.then(LayoutModifierElement(name, args.toList()))

// The fill modifiers take their default fraction through an overload, so that their
// default-arguments shapes below can be named as the decompiled Java callers call them.
fun Modifier.fillMaxWidth(): Modifier = fillMaxWidth(1f)
fun Modifier.fillMaxWidth(fraction: Float): Modifier = layout("fillMaxWidth", fraction)
fun Modifier.fillMaxHeight(): Modifier = fillMaxHeight(1f)
fun Modifier.fillMaxHeight(fraction: Float): Modifier = layout("fillMaxHeight", fraction)
fun Modifier.fillMaxSize(): Modifier = fillMaxSize(1f)
fun Modifier.fillMaxSize(fraction: Float): Modifier = layout("fillMaxSize", fraction)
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
fun Modifier.offset(offset: Density.() -> IntOffset): Modifier = layout("offset", offset)
fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): Modifier = layout("aspectRatio", ratio)


/** fillMaxWidth under its short name, in the shape of its default-arguments call. */
@JvmName("f")
fun fillMaxWidthShort(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxWidth", if (mask and 1 != 0) 1f else fraction)

/** fillMaxSize under its short name, in the shape of its default-arguments call. */
@JvmName("h")
fun fillMaxSizeShort(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxSize", if (mask and 1 != 0) 1f else fraction)

/** fillMaxWidth in the shape of its default-arguments call. */
@JvmName("fillMaxWidth\$default")
fun fillMaxWidthDefault(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxWidth", if (mask and 1 != 0) 1f else fraction)

/** fillMaxSize in the shape of its default-arguments call. */
@JvmName("fillMaxSize\$default")
fun fillMaxSizeDefault(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxSize", if (mask and 1 != 0) 1f else fraction)

/** fillMaxHeight under its short name, in the shape of its default-arguments call. */
@JvmName("d")
fun fillMaxHeightShort(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier = modifier.layout("fillMaxHeight", if (mask and 1 != 0) 1f else fraction)

/** fillMaxHeight with a fraction, under its short name. */
@JvmName("c")
fun fillMaxHeightShort(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

/** fillMaxWidth with a fraction, under its short name. */
@JvmName("g")
fun fillMaxWidthShort(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

/** height in dp, under its short name. */
@JvmName("i")
fun heightShort(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

/** height in dp, under the name the decompiler gave its mangled form. */
@JvmName("m469height3ABfNKs")
fun heightMangled(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

/** heightIn, under its short name. */
@JvmName("j")
fun heightInShort(modifier: Modifier, min: Float, max: Float): Modifier = modifier.heightIn(Dp(min), Dp(max))

/** heightIn under its short name, in the shape of its default-arguments call. */
@JvmName("k")
fun heightInShort(modifier: Modifier, min: Float, max: Float, mask: Int, marker: Any?): Modifier =
    modifier.heightIn(if (mask and 1 != 0) Dp.Unspecified else Dp(min), if (mask and 2 != 0) Dp.Unspecified else Dp(max))

/** defaultMinSize under its short name, in the shape of its default-arguments call. */
@JvmName("b")
fun defaultMinSizeShort(modifier: Modifier, minWidth: Float, minHeight: Float, mask: Int, marker: Any?): Modifier =
    modifier.defaultMinSize(if (mask and 1 != 0) Dp.Unspecified else Dp(minWidth), if (mask and 2 != 0) Dp.Unspecified else Dp(minHeight))

/** size in dp, under its short name. */
@JvmName("q")
fun sizeShort(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))

/** size of a width and height in dp, under its short name. */
@JvmName("r")
fun sizeShort(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(Dp(width), Dp(height))

/** width in dp, under its short name. */
@JvmName("u")
fun widthShort(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))

/** wrapContentHeight under its short name, in the shape of its default-arguments call. */
@JvmName("y")
fun wrapContentHeightShort(modifier: Modifier, align: Alignment.Vertical?, unbounded: Boolean, mask: Int, marker: Any?): Modifier =
    modifier.wrapContentHeight(if (mask and 1 != 0 || align == null) Alignment.CenterVertically else align, unbounded)

/** wrapContentSize under its short name, in the shape of its default-arguments call. */
@JvmName("A")
fun wrapContentSizeShort(modifier: Modifier, align: Alignment?, unbounded: Boolean, mask: Int, marker: Any?): Modifier =
    modifier.wrapContentSize(if (mask and 1 != 0 || align == null) Alignment.Center else align, unbounded)

/** wrapContentWidth under its short name, in the shape of its default-arguments call. */
@JvmName("C")
fun wrapContentWidthShort(modifier: Modifier, align: Alignment.Horizontal?, unbounded: Boolean, mask: Int, marker: Any?): Modifier =
    modifier.wrapContentWidth(if (mask and 1 != 0 || align == null) Alignment.CenterHorizontally else align, unbounded)

/** height in dp, under its own name, for Java callers holding the size as a float. */
@JvmName("height")
fun heightOfFloat(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

/** width in dp, under its own name, for Java callers holding the size as a float. */
@JvmName("width")
fun widthOfFloat(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))
