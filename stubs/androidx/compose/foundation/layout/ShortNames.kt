// Stand-in for Compose foundation (androidx.compose.foundation.layout): the size modifiers under
// the short class name that the decompiled Java callers use. The stand-in lays out nothing, so
// each only names itself in the chain.
package androidx.compose.foundation.layout

import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.asD2
import androidx.compose.ui.d_2

/** SizeKt under its short name. */
object w_2 {
    private fun Modifier.named(name: String, vararg args: Any?): d_2 = this.then(LayoutModifierElement(name, args.toList())).asD2()

    /** fillMaxWidth, in the shape of its default-arguments call. */
    @JvmStatic
    fun f(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): d_2 = modifier.named("fillMaxWidth", if (mask and 1 != 0) 1f else fraction)

    /** fillMaxWidth with a fraction. */
    @JvmStatic
    fun g(modifier: Modifier, fraction: Float): d_2 = modifier.named("fillMaxWidth", fraction)

    /** fillMaxSize, in the shape of its default-arguments call. */
    @JvmStatic
    fun h(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): d_2 = modifier.named("fillMaxSize", if (mask and 1 != 0) 1f else fraction)

    /** fillMaxHeight, in the shape of its default-arguments call. */
    @JvmStatic
    fun d(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): d_2 = modifier.named("fillMaxHeight", if (mask and 1 != 0) 1f else fraction)

    /** fillMaxHeight with a fraction. */
    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): d_2 = modifier.named("fillMaxHeight", fraction)

    /** height in dp. */
    @JvmStatic
    fun i(modifier: Modifier, height: Float): d_2 = modifier.named("height", height)

    /** size in dp. */
    @JvmStatic
    fun q(modifier: Modifier, size: Float): d_2 = modifier.named("size", size)

    /** width in dp. */
    @JvmStatic
    fun u(modifier: Modifier, width: Float): d_2 = modifier.named("width", width)

    /** widthIn. */
    @JvmStatic
    fun v(modifier: Modifier, min: Float, max: Float): d_2 = modifier.named("widthIn", min, max)

    /** heightIn. */
    @JvmStatic
    fun j(modifier: Modifier, min: Float, max: Float): d_2 = modifier.named("heightIn", min, max)

    /** heightIn, in the shape of its default-arguments call. */
    @JvmStatic
    fun k(modifier: Modifier, min: Float, max: Float, mask: Int, marker: Any?): d_2 = heightInShort(modifier, min, max, mask, marker).asD2()

    /** size of a width and height in dp. */
    @JvmStatic
    fun r(modifier: Modifier, width: Float, height: Float): d_2 = modifier.named("size", width, height)

    /** wrapContentSize, in the shape of its default-arguments call. */
    @JvmStatic
    fun A(modifier: Modifier, align: androidx.compose.ui.Alignment?, unbounded: Boolean, mask: Int, marker: Any?): d_2 =
        wrapContentSizeShort(modifier, align, unbounded, mask, marker).asD2()

    /** wrapContentWidth, in the shape of its default-arguments call. */
    @JvmStatic
    fun C(modifier: Modifier, align: androidx.compose.ui.Alignment.Horizontal?, unbounded: Boolean, mask: Int, marker: Any?): d_2 =
        wrapContentWidthShort(modifier, align, unbounded, mask, marker).asD2()
}

/** PaddingKt under its short name; the sizes come as the Float the short Dp helpers give. */
object s_2 {
    private fun Modifier.pad(start: Float, top: Float, end: Float, bottom: Float): d_2 =
        this.then(LayoutModifierElement("padding", listOf(start, top, end, bottom))).asD2()

    /** padding(all). */
    @JvmStatic
    fun i(modifier: Modifier, all: Float): d_2 = modifier.pad(all, all, all, all)

    /** padding(horizontal, vertical). */
    @JvmStatic
    fun j(modifier: Modifier, horizontal: Float, vertical: Float): d_2 = modifier.pad(horizontal, vertical, horizontal, vertical)

    /** padding(horizontal, vertical), in the shape of its default-arguments call. */
    @JvmStatic
    fun k(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int, marker: Any?): d_2 {
        val h = if (mask and 1 != 0) 0f else horizontal
        val v = if (mask and 2 != 0) 0f else vertical
        return modifier.pad(h, v, h, v)
    }

    /** padding(start, top, end, bottom). */
    @JvmStatic
    fun l(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): d_2 = modifier.pad(start, top, end, bottom)

    /** padding(start, top, end, bottom), in the shape of its default-arguments call. */
    @JvmStatic
    fun m(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?): d_2 =
        modifier.pad(if (mask and 1 != 0) 0f else start, if (mask and 2 != 0) 0f else top,
            if (mask and 4 != 0) 0f else end, if (mask and 8 != 0) 0f else bottom)
}

/** ColumnKt/BoxKt measure policies under their short name; the stand-in measures nothing, so the arguments only pick the policy. */
object f_2 {
    /** columnMeasurePolicy. */
    @JvmStatic
    fun a(verticalArrangement: Any?, horizontalAlignment: Any?, composer: androidx.compose.runtime.Composer?, changed: Int): androidx.compose.ui.layout.MeasurePolicy = ColumnPolicy

    /** maybeCachedBoxMeasurePolicy. */
    @JvmStatic
    fun h(alignment: Any?, propagateMinConstraints: Boolean): androidx.compose.ui.layout.MeasurePolicy = BoxPolicy
}

/** RowKt's measure policy under its short name. */
object t_2 {
    /** rowMeasurePolicy. */
    @JvmStatic
    fun b(horizontalArrangement: Any?, verticalAlignment: Any?, composer: androidx.compose.runtime.Composer?, changed: Int): androidx.compose.ui.layout.MeasurePolicy = RowPolicy
}

/** BoxScopeInstance under its short name. */
class e_2 private constructor() : BoxScope {
    companion object {
        @JvmField
        val a = e_2()
    }
}

/** IntrinsicKt under its short name. */
object q_2 {
    /** height by intrinsic size. */
    @JvmStatic
    fun a(modifier: Modifier, intrinsicSize: IntrinsicSize): Modifier = modifier.height(intrinsicSize)
}
