// Stand-in for Compose UI (androidx.compose.ui.unit): a text size in sp or em.
@file:JvmName("TextUnitKt")

package androidx.compose.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/** The unit of a [TextUnit]. */
@JvmInline
value class TextUnitType(val type: Long) {
    companion object {
        val Unspecified = TextUnitType(0)
        val Sp = TextUnitType(1)
        val Em = TextUnitType(2)
    }
}

/** A text size: its value in the low bits, its unit in the high bits. */
@Immutable
@JvmInline
value class TextUnit(val packedValue: Long) {
    val value: Float get() = java.lang.Float.intBitsToFloat(packedValue.toInt())
    val type: TextUnitType get() = TextUnitType(packedValue ushr 32)
    val isSp: Boolean get() = type == TextUnitType.Sp
    val isEm: Boolean get() = type == TextUnitType.Em
    operator fun times(other: Float) = TextUnit(value * other, type)
    operator fun div(other: Float) = TextUnit(value / other, type)
    override fun toString() = when (type) {
        TextUnitType.Sp -> "$value.sp"
        TextUnitType.Em -> "$value.em"
        else -> "Unspecified"
    }

    companion object {
        val Unspecified = TextUnit(Float.NaN, TextUnitType.Unspecified)
    }
}

fun TextUnit(value: Float, type: TextUnitType): TextUnit =
    TextUnit((type.type shl 32) or (java.lang.Float.floatToRawIntBits(value).toLong() and 0xffffffffL))

@Stable
val Int.sp: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Sp)

@Stable
val Float.sp: TextUnit get() = TextUnit(this, TextUnitType.Sp)

@Stable
val Double.sp: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Sp)

@Stable
val Int.em: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Em)

@Stable
val Float.em: TextUnit get() = TextUnit(this, TextUnitType.Em)

@Stable
val Double.em: TextUnit get() = TextUnit(this.toFloat(), TextUnitType.Em)

val TextUnit.isSpecified: Boolean get() = type != TextUnitType.Unspecified

val TextUnit.isUnspecified: Boolean get() = type == TextUnitType.Unspecified

/** sp of an Int under its short name, as the packed long value the decompiled Java callers hold. */
@JvmName("g")
fun spShort(value: Int): Long = value.sp.packedValue

/** sp of a Double under the name the decompiler gave it, as the packed long value the Java callers hold. */
@JvmName("m3908getSp0xMU5do")
fun spOfDouble(value: Double): Long = value.sp.packedValue
