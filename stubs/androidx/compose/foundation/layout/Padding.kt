// Stand-in for Compose foundation (androidx.compose.foundation.layout): padding and the size
// modifiers. The stand-in lays out nothing, so they only name themselves in the chain.
@file:JvmName("PaddingKt")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Padding on each side. */
@Stable
interface PaddingValues {
    fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp
    fun calculateTopPadding(): Dp

    /** The top padding, under its short name. */
    fun d(): Dp = calculateTopPadding()
    fun calculateRightPadding(layoutDirection: LayoutDirection): Dp
    fun calculateBottomPadding(): Dp

    @Immutable
    data class Absolute(val left: Dp = Dp(0f), val top: Dp = Dp(0f), val right: Dp = Dp(0f), val bottom: Dp = Dp(0f)) : PaddingValues {
        override fun calculateLeftPadding(layoutDirection: LayoutDirection) = left
        override fun calculateTopPadding() = top
        override fun calculateRightPadding(layoutDirection: LayoutDirection) = right
        override fun calculateBottomPadding() = bottom
    }
}

@Immutable
internal data class PaddingValuesImpl(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : PaddingValues {
    override fun calculateLeftPadding(layoutDirection: LayoutDirection) = if (layoutDirection == LayoutDirection.Ltr) start else end
    override fun calculateTopPadding() = top
    override fun calculateRightPadding(layoutDirection: LayoutDirection) = if (layoutDirection == LayoutDirection.Ltr) end else start
    override fun calculateBottomPadding() = bottom
}

fun PaddingValues(all: Dp): PaddingValues = PaddingValuesImpl(all, all, all, all)

fun PaddingValues(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): PaddingValues = PaddingValuesImpl(horizontal, vertical, horizontal, vertical)

fun PaddingValues(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): PaddingValues =
    PaddingValuesImpl(start, top, end, bottom)

fun PaddingValues.calculateStartPadding(layoutDirection: LayoutDirection): Dp = calculateLeftPadding(layoutDirection)

fun PaddingValues.calculateEndPadding(layoutDirection: LayoutDirection): Dp = calculateRightPadding(layoutDirection)

fun Modifier.padding(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier =
    this.then(LayoutModifierElement("padding", listOf(start, top, end, bottom)))

fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier =
    this.then(LayoutModifierElement("padding", listOf(horizontal, vertical, horizontal, vertical)))

fun Modifier.padding(all: Dp): Modifier = this.then(LayoutModifierElement("padding", listOf(all, all, all, all)))

fun Modifier.padding(paddingValues: PaddingValues): Modifier = this.then(LayoutModifierElement("padding", listOf(paddingValues)))

fun Modifier.absolutePadding(left: Dp = Dp(0f), top: Dp = Dp(0f), right: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier =
    this.then(LayoutModifierElement("padding", listOf(left, top, right, bottom)))

/** padding(start, top, end, bottom) under its short name, in the shape of its default-arguments call. */
@JvmName("m")
fun paddingShort(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?): Modifier =
    modifier.padding(Dp(if (mask and 1 != 0) 0f else start), Dp(if (mask and 2 != 0) 0f else top),
        Dp(if (mask and 4 != 0) 0f else end), Dp(if (mask and 8 != 0) 0f else bottom))

/** padding(all) under its short name; the sizes come as the Float the short Dp helpers give. */
/** PaddingValues of a horizontal and a vertical padding, under its short name, in Dp. */
@JvmName("b")
fun paddingValuesShort(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))

@JvmName("i")
fun paddingShort(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

/** padding(horizontal, vertical) under its short name. */
@JvmName("j")
fun paddingShort(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(Dp(horizontal), Dp(vertical))

/** padding(horizontal, vertical) under its short name, in the shape of its default-arguments call. */
@JvmName("k")
fun paddingShort(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int, marker: Any?): Modifier =
    modifier.padding(Dp(if (mask and 1 != 0) 0f else horizontal), Dp(if (mask and 2 != 0) 0f else vertical))

/** padding(horizontal, vertical) in the shape of its default-arguments call. */
@JvmName("padding\$default")
fun paddingDefault(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int, marker: Any?): Modifier =
    paddingShort(modifier, horizontal, vertical, mask, marker)

/** padding(horizontal, vertical) under the name the decompiler gave its mangled default-arguments form. */
@JvmName("m439paddingVpY3zN4\$default")
fun paddingMangledDefault(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int, marker: Any?): Modifier =
    paddingShort(modifier, horizontal, vertical, mask, marker)

/** padding(start, top, end, bottom) under its short name. */
@JvmName("l")
fun paddingShort(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))

/** padding(start, top, end, bottom) in the shape of its default-arguments call. */
@JvmName("padding\$default")
fun paddingDefault(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?): Modifier =
    paddingShort(modifier, start, top, end, bottom, mask, marker)

/** padding(start, top, end, bottom) under the name the decompiler gave its mangled default-arguments form. */
@JvmName("m437paddingqDBjuR0\$default")
fun paddingMangledDefault(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?): Modifier =
    paddingShort(modifier, start, top, end, bottom, mask, marker)

/** PaddingValues(start, top, end, bottom) under its short name, in the shape of its default-arguments call. */
@JvmName("e")
fun paddingValuesShort(start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?): PaddingValues =
    PaddingValues(Dp(if (mask and 1 != 0) 0f else start), Dp(if (mask and 2 != 0) 0f else top),
        Dp(if (mask and 4 != 0) 0f else end), Dp(if (mask and 8 != 0) 0f else bottom))

/** PaddingValues(start, top, end, bottom) under its short name. */
@JvmName("d")
fun paddingValuesShort(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(Dp(start), Dp(top), Dp(end), Dp(bottom))
