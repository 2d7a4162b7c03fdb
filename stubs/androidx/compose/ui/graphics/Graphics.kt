// Stand-in for Compose UI (androidx.compose.ui.graphics): shapes, brushes and stroke styles; the
// stand-in draws nothing, so these only carry their values.
package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable

/** The outline of a node. */
@Immutable
interface Shape

/** A rectangle. */
val RectangleShape: Shape = object : Shape {
    override fun toString() = "RectangleShape"
}

/** How an area is filled. */
@Immutable
sealed class Brush

/** A fill of one colour. */
@Immutable
data class SolidColor(val value: Color) : Brush()

/** A filter applied to drawn colours. */
@Immutable
class ColorFilter private constructor(val color: Color) {
    companion object {
        fun tint(color: Color, blendMode: BlendMode = BlendMode.SrcIn): ColorFilter = ColorFilter(color)
    }
}

/** How colours are blended. */
@JvmInline
value class BlendMode(val value: Int) {
    companion object {
        val SrcIn = BlendMode(5)
        val SrcOver = BlendMode(3)
    }
}

/** The end of a stroked line. */
@JvmInline
value class StrokeCap(val value: Int) {
    companion object {
        val Butt = StrokeCap(0)
        val Round = StrokeCap(1)
        val Square = StrokeCap(2)

        /** Butt's value under its short name, as the decompiled Java callers read it. */
        @JvmName("a")
        fun shortButt(): Int = Butt.value

        /** Round's value under its short name. */
        @JvmName("b")
        fun shortRound(): Int = Round.value

        /** The companion under the short name that the decompiled Java callers use. */
        @JvmField
        val a: Companion = this
    }
}

/** The corner of two stroked lines. */
@JvmInline
value class StrokeJoin(val value: Int) {
    companion object {
        val Miter = StrokeJoin(0)
        val Round = StrokeJoin(1)
        val Bevel = StrokeJoin(2)

        /** Round's value under its short name, as the decompiled Java callers read it. */
        @JvmName("c")
        fun shortRound(): Int = Round.value
    }
}

/** A bitmap image. */
interface ImageBitmap

/** Wraps an Android bitmap. */
class AndroidImageBitmap(val bitmap: android.graphics.Bitmap) : ImageBitmap

fun android.graphics.Bitmap.asImageBitmap(): ImageBitmap = AndroidImageBitmap(this)

/** How a stroked line is broken up or rounded; the stand-in draws nothing, so it only keeps its kind. */
class PathEffect private constructor(val kind: String) {
    companion object {
        /** cornerPathEffect under its short name. */
        @JvmName("a")
        fun cornerPathEffect(radius: Float): PathEffect = PathEffect("corner")

        /** dashPathEffect under its short name. */
        @JvmName("b")
        fun dashPathEffect(intervals: FloatArray, phase: Float = 0f): PathEffect = PathEffect("dash")
    }
}
