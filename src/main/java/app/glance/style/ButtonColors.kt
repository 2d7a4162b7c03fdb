/*
 * Pairs the color providers for a button's enabled and disabled looks, with value equality, so
 * instances holding equal providers compare equal and hash alike.
 */
package app.glance.style

import androidx.glance.unit.ColorProvider

class ButtonColors(
    val enabledColor: ColorProvider,
    val disabledColor: ColorProvider
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ButtonColors
        if (enabledColor != other.enabledColor) return false
        if (disabledColor != other.disabledColor) return false
        return true
    }

    override fun hashCode(): Int = enabledColor.hashCode() * 31 + disabledColor.hashCode()
}
