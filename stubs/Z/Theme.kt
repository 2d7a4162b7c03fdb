// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the colour
// scheme builders in the shape of their default-arguments calls, and MaterialTheme, as the
// decompiled Java callers reach them.
package Z

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** ColorSchemeKt under its short name. */
object u_2 {
    /** lightColorScheme: bit i of the masks set leaves the i-th colour at the light default. */
    @JvmStatic
    fun j(
        primary: Long,
        onPrimary: Long,
        primaryContainer: Long,
        onPrimaryContainer: Long,
        inversePrimary: Long,
        secondary: Long,
        onSecondary: Long,
        secondaryContainer: Long,
        onSecondaryContainer: Long,
        tertiary: Long,
        onTertiary: Long,
        tertiaryContainer: Long,
        onTertiaryContainer: Long,
        background: Long,
        onBackground: Long,
        surface: Long,
        onSurface: Long,
        surfaceVariant: Long,
        onSurfaceVariant: Long,
        surfaceTint: Long,
        inverseSurface: Long,
        inverseOnSurface: Long,
        error: Long,
        onError: Long,
        errorContainer: Long,
        onErrorContainer: Long,
        outline: Long,
        outlineVariant: Long,
        scrim: Long,
        surfaceBright: Long,
        surfaceContainer: Long,
        surfaceContainerHigh: Long,
        surfaceContainerHighest: Long,
        surfaceContainerLow: Long,
        surfaceContainerLowest: Long,
        surfaceDim: Long,
        mask0: Int,
        mask1: Int,
        marker: Any?
    ): ColorScheme = scheme(ColorScheme(), longArrayOf(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim), mask0, mask1)

    /** darkColorScheme: bit i of the masks set leaves the i-th colour at the dark default. */
    @JvmStatic
    fun e(
        primary: Long,
        onPrimary: Long,
        primaryContainer: Long,
        onPrimaryContainer: Long,
        inversePrimary: Long,
        secondary: Long,
        onSecondary: Long,
        secondaryContainer: Long,
        onSecondaryContainer: Long,
        tertiary: Long,
        onTertiary: Long,
        tertiaryContainer: Long,
        onTertiaryContainer: Long,
        background: Long,
        onBackground: Long,
        surface: Long,
        onSurface: Long,
        surfaceVariant: Long,
        onSurfaceVariant: Long,
        surfaceTint: Long,
        inverseSurface: Long,
        inverseOnSurface: Long,
        error: Long,
        onError: Long,
        errorContainer: Long,
        onErrorContainer: Long,
        outline: Long,
        outlineVariant: Long,
        scrim: Long,
        surfaceBright: Long,
        surfaceContainer: Long,
        surfaceContainerHigh: Long,
        surfaceContainerHighest: Long,
        surfaceContainerLow: Long,
        surfaceContainerLowest: Long,
        surfaceDim: Long,
        mask0: Int,
        mask1: Int,
        marker: Any?
    ): ColorScheme = scheme(darkColorScheme(), longArrayOf(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer, onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim), mask0, mask1)

    /** A scheme of [base]'s colours, each replaced by the given one where its mask bit is clear. */
    private fun scheme(base: ColorScheme, values: LongArray, mask0: Int, mask1: Int): ColorScheme {
        val defaults = listOf(
            base.primary,
            base.onPrimary,
            base.primaryContainer,
            base.onPrimaryContainer,
            base.inversePrimary,
            base.secondary,
            base.onSecondary,
            base.secondaryContainer,
            base.onSecondaryContainer,
            base.tertiary,
            base.onTertiary,
            base.tertiaryContainer,
            base.onTertiaryContainer,
            base.background,
            base.onBackground,
            base.surface,
            base.onSurface,
            base.surfaceVariant,
            base.onSurfaceVariant,
            base.surfaceTint,
            base.inverseSurface,
            base.inverseOnSurface,
            base.error,
            base.onError,
            base.errorContainer,
            base.onErrorContainer,
            base.outline,
            base.outlineVariant,
            base.scrim,
            base.surfaceBright,
            base.surfaceContainer,
            base.surfaceContainerHigh,
            base.surfaceContainerHighest,
            base.surfaceContainerLow,
            base.surfaceContainerLowest,
            base.surfaceDim
        )
        val c = List(defaults.size) { i ->
            val left = if (i < 32) mask0 shr i and 1 else mask1 shr (i - 32) and 1
            // When bit 19 of mask0 is set, surfaceTint takes the base scheme's surfaceTint in this
            // stub, unlike Material 3, whose lightColorScheme and darkColorScheme default
            // surfaceTint to the primary colour passed in, so a custom primary without a tint
            // gives a different tint here.
            if (left != 0) defaults[i] else Color(values[i].toULong())
        }
        return ColorScheme(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14], c[15], c[16], c[17], c[18], c[19], c[20], c[21], c[22], c[23], c[24], c[25], c[26], c[27], c[28], c[29], c[30], c[31], c[32], c[33], c[34], c[35])
    }
}

/** MaterialThemeKt under its short name. */
object Z_2 {
    /** MaterialTheme of a colour scheme, shapes and type styles. */
    @JvmStatic
    @Composable
    fun a(
        colorScheme: ColorScheme? = null,
        shapes: Shapes? = null,
        typography: Typography? = null,
        content: @Composable () -> Unit
    ) {
        MaterialTheme(
            colorScheme ?: MaterialTheme.colorScheme,
            shapes ?: MaterialTheme.shapes,
            typography ?: MaterialTheme.typography,
            content
        )
    }
}
