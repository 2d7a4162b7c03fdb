// Stand-in for Material 3 Compose under a made-up name (material = androidx.compose.material3): the
// theme object (MaterialTheme) as the decompiled Java screens reach it (its colour scheme is the
// real one's), with the colours they read from it under their own names.
package material

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** MaterialTheme under the name the screens use: a theme whose members are the real ones. */
class AppTheme private constructor() : MaterialTheme() {
    /** The theme's colours under the names the screens read (getColors(composer, changed) in Java). */
    val colors: Colors
        @Composable @ReadOnlyComposable get() = Colors(colorScheme)

    /** The colours of a screen: its background, its surface and its secondary text. */
    class Colors(private val scheme: ColorScheme) {
        @get:JvmName("getBackground")
        val background: Color get() = scheme.background

        @get:JvmName("getSecondaryText")
        val secondaryText: Color get() = scheme.onSurfaceVariant

        @get:JvmName("getSurface")
        val surface: Color get() = scheme.surface
    }

    companion object {
        /** The instance. */
        @JvmField
        val INSTANCE = AppTheme()

        /** The stability flags of the theme, under the name the screens use. */
        const val stability: Int = 0
    }
}
