// Stand-in for Compose UI (androidx.compose.ui.graphics): colours, as packed ARGB values.
@file:JvmName("ColorKt")

package androidx.compose.ui.graphics

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/** A colour: its ARGB value in the high 32 bits; the low bits mark an unspecified colour. */
@Immutable
@JvmInline
value class Color(val value: ULong) {
    val alpha: Float get() = ((value shr 56).toInt() and 0xff) / 255f
    val red: Float get() = ((value shr 48).toInt() and 0xff) / 255f
    val green: Float get() = ((value shr 40).toInt() and 0xff) / 255f
    val blue: Float get() = ((value shr 32).toInt() and 0xff) / 255f

    fun copy(alpha: Float = this.alpha, red: Float = this.red, green: Float = this.green, blue: Float = this.blue): Color =
        Color(red, green, blue, alpha)

    /**
     * Prints the colour as hex ARGB, unlike Compose, which prints its red, green, blue, alpha and
     * colour space.
     */
    override fun toString() = if (this == Unspecified) "Color.Unspecified" else "Color(#%08x)".format(toArgb())

    companion object {
        val Black = Color(0xFF000000)
        val DarkGray = Color(0xFF444444)
        val Gray = Color(0xFF888888)
        val LightGray = Color(0xFFCCCCCC)
        val White = Color(0xFFFFFFFF)
        val Red = Color(0xFFFF0000)
        val Green = Color(0xFF00FF00)
        val Blue = Color(0xFF0000FF)
        val Yellow = Color(0xFFFFFF00)
        val Cyan = Color(0xFF00FFFF)
        val Magenta = Color(0xFFFF00FF)
        val Transparent = Color(0x00000000)
        val Unspecified = Color(0x10UL)

        /** The companion under the short name that the decompiled Java callers use. */
        @JvmField
        val b: Companion = this

        /** Black under the short name that decompiled Kotlin callers use (the Java callers' a()). */
        val a: Color get() = Black

        // The names that the decompiled Java callers use.
        @JvmName("a")
        fun shortBlack(): Color = Black

        @JvmName("c")
        fun shortCyan(): Color = Cyan

        @JvmName("d")
        fun shortDarkGray(): Color = DarkGray

        @JvmName("e")
        fun shortGray(): Color = Gray

        @JvmName("g")
        fun shortTransparent(): Color = Transparent

        @JvmName("h")
        fun shortUnspecified(): Color = Unspecified

        @JvmName("i")
        fun shortWhite(): Color = White

        @JvmName("getWhite")
        fun javaWhite(): Color = White

        @JvmName("getUnspecified")
        fun javaUnspecified(): Color = Unspecified

        /** copy under its short name, in the shape of its default-arguments call, on the colour's long value. */
        @JvmStatic
        @JvmName("n")
        fun copyShort(color: Long, alpha: Float, red: Float, green: Float, blue: Float, mask: Int, marker: Any?): Long {
            val c = Color(color.toULong())
            return c.copy(
                if (mask and 1 != 0) c.alpha else alpha,
                if (mask and 2 != 0) c.red else red,
                if (mask and 4 != 0) c.green else green,
                if (mask and 8 != 0) c.blue else blue
            ).value.toLong()
        }
    }
}

@Stable
fun Color(color: Long): Color = Color((color.toULong() and 0xffffffffUL) shl 32)

@Stable
fun Color(color: Int): Color = Color(color.toLong() and 0xffffffffL)

@Stable
fun Color(red: Int, green: Int, blue: Int, alpha: Int = 0xFF): Color =
    Color(((alpha and 0xff).toLong() shl 24) or ((red and 0xff).toLong() shl 16) or ((green and 0xff).toLong() shl 8) or (blue and 0xff).toLong())

/**
 * Components outside 0 to 1 wrap through the byte mask here, unlike Compose, which throws
 * IllegalArgumentException.
 */
@Stable
fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color =
    Color((red * 255 + 0.5f).toInt(), (green * 255 + 0.5f).toInt(), (blue * 255 + 0.5f).toInt(), (alpha * 255 + 0.5f).toInt())

@Stable
fun Color.toArgb(): Int = (value shr 32).toInt()

val Color.isSpecified: Boolean get() = this != Color.Unspecified

val Color.isUnspecified: Boolean get() = this == Color.Unspecified

inline fun Color.takeOrElse(block: () -> Color): Color = if (isSpecified) this else block()

/**
 * Interpolates straight in sRGB, unlike Compose, which interpolates in Oklab.
 */
fun lerp(start: Color, stop: Color, fraction: Float): Color = Color(
    start.red + (stop.red - start.red) * fraction,
    start.green + (stop.green - start.green) * fraction,
    start.blue + (stop.blue - start.blue) * fraction,
    start.alpha + (stop.alpha - start.alpha) * fraction
)

fun Color.compositeOver(background: Color): Color = if (alpha >= 1f) this else lerp(background, this.copy(alpha = 1f), alpha)

/**
 * Weights the gamma-encoded components, unlike Compose, which first converts them to linear light.
 */
fun Color.luminance(): Float = 0.2126f * red + 0.7152f * green + 0.0722f * blue
