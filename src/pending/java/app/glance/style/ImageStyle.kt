/*
 * Wraps a style for tinting images; create builds one from a color.
 */
package app.glance.style

import androidx.glance.unit.ColorProvider

class ImageStyle(val style: Style) {
    companion object Factory {
        fun create(color: ColorProvider): ImageStyle = ImageStyle(ColorStyle(color))
    }
}
