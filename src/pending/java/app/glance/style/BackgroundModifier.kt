/*
 * Defines the two background kinds a modifier chain can carry: a plain color, or an image with its
 * scaling and optional tint style. Being sealed, both cases can be matched exhaustively.
 */
package app.glance.style

import androidx.glance.layout.ContentScale
import androidx.glance.unit.ColorProvider

sealed interface BackgroundModifier : Modifier.Element {
    class ColorBackground(val colorProvider: ColorProvider) : BackgroundModifier {
        override fun toString(): String = "BackgroundModifier(colorProvider=$colorProvider)"
    }

    class ImageBackground(
        val imageProvider: ImageProvider,
        val contentScale: ContentScale,
        val colorFilter: ImageStyle?,
    ) : BackgroundModifier {
        override fun toString(): String =
            "BackgroundModifier(colorFilter=$colorFilter, imageProvider=$imageProvider, contentScale=$contentScale)"
    }
}
