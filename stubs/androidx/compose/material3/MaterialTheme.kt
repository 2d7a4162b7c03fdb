// Stand-in for Material 3 Compose (androidx.compose.material3): the theme's colours, type styles
// and shapes, handed down through CompositionLocals.
@file:JvmName("MaterialThemeKt")

package androidx.compose.material3

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/** The colours of the theme. */
@Immutable
data class ColorScheme(
    val primary: Color = Color(0xFF6750A4),
    val onPrimary: Color = Color.White,
    val primaryContainer: Color = Color(0xFFEADDFF),
    val onPrimaryContainer: Color = Color(0xFF21005D),
    val inversePrimary: Color = Color(0xFFD0BCFF),
    val secondary: Color = Color(0xFF625B71),
    val onSecondary: Color = Color.White,
    val secondaryContainer: Color = Color(0xFFE8DEF8),
    val onSecondaryContainer: Color = Color(0xFF1D192B),
    val tertiary: Color = Color(0xFF7D5260),
    val onTertiary: Color = Color.White,
    val tertiaryContainer: Color = Color(0xFFFFD8E4),
    val onTertiaryContainer: Color = Color(0xFF31111D),
    val background: Color = Color(0xFFFFFBFE),
    val onBackground: Color = Color(0xFF1C1B1F),
    val surface: Color = Color(0xFFFFFBFE),
    val onSurface: Color = Color(0xFF1C1B1F),
    val surfaceVariant: Color = Color(0xFFE7E0EC),
    val onSurfaceVariant: Color = Color(0xFF49454F),
    val surfaceTint: Color = Color(0xFF6750A4),
    val inverseSurface: Color = Color(0xFF313033),
    val inverseOnSurface: Color = Color(0xFFF4EFF4),
    val error: Color = Color(0xFFB3261E),
    val onError: Color = Color.White,
    val errorContainer: Color = Color(0xFFF9DEDC),
    val onErrorContainer: Color = Color(0xFF410E0B),
    val outline: Color = Color(0xFF79747E),
    val outlineVariant: Color = Color(0xFFCAC4D0),
    val scrim: Color = Color.Black,
    val surfaceBright: Color = Color(0xFFFFFBFE),
    val surfaceContainer: Color = Color(0xFFF3EDF7),
    val surfaceContainerHigh: Color = Color(0xFFECE6F0),
    val surfaceContainerHighest: Color = Color(0xFFE6E0E9),
    val surfaceContainerLow: Color = Color(0xFFF7F2FA),
    val surfaceContainerLowest: Color = Color.White,
    val surfaceDim: Color = Color(0xFFDED8E1)
) {
    // The colours under the short names that the decompiled Java callers read, as Color's long
    // value; each is picked by what its callers colour with it.
    /** background. */
    fun a(): Long = background.value.toLong()
    /** primary, for indicators and accents. */
    fun D(): Long = primary.value.toLong()
    /** surfaceVariant. */
    fun G(): Long = surfaceVariant.value.toLong()
    /** surface, behind tabs. */
    fun I(): Long = surface.value.toLong()
    /** onSurface, for text and icons. */
    fun x(): Long = onSurface.value.toLong()
    /** onBackground, for the texts of list rows. */
    fun q(): Long = onBackground.value.toLong()
    /** onSurfaceVariant, for secondary texts. */
    fun v(): Long = onSurfaceVariant.value.toLong()
    /** surfaceContainer, behind the folder list. */
    fun K(): Long = surfaceContainer.value.toLong()

    /** surface, behind text fields, for the decompiled Kotlin callers. */
    fun L(): Color = surface

    /** onSurface, read by Java callers through its plain getter name. */
    @JvmName("getOnSurface")
    fun onSurfaceValue(): Long = onSurface.value.toLong()
}

fun lightColorScheme(
    primary: Color = ColorScheme().primary,
    onPrimary: Color = ColorScheme().onPrimary,
    primaryContainer: Color = ColorScheme().primaryContainer,
    onPrimaryContainer: Color = ColorScheme().onPrimaryContainer,
    secondary: Color = ColorScheme().secondary,
    onSecondary: Color = ColorScheme().onSecondary,
    secondaryContainer: Color = ColorScheme().secondaryContainer,
    onSecondaryContainer: Color = ColorScheme().onSecondaryContainer,
    tertiary: Color = ColorScheme().tertiary,
    onTertiary: Color = ColorScheme().onTertiary,
    background: Color = ColorScheme().background,
    onBackground: Color = ColorScheme().onBackground,
    surface: Color = ColorScheme().surface,
    onSurface: Color = ColorScheme().onSurface,
    surfaceVariant: Color = ColorScheme().surfaceVariant,
    onSurfaceVariant: Color = ColorScheme().onSurfaceVariant,
    error: Color = ColorScheme().error,
    onError: Color = ColorScheme().onError,
    outline: Color = ColorScheme().outline,
    outlineVariant: Color = ColorScheme().outlineVariant
): ColorScheme = ColorScheme(
    primary = primary, onPrimary = onPrimary, primaryContainer = primaryContainer, onPrimaryContainer = onPrimaryContainer,
    secondary = secondary, onSecondary = onSecondary, secondaryContainer = secondaryContainer,
    onSecondaryContainer = onSecondaryContainer, tertiary = tertiary, onTertiary = onTertiary,
    background = background, onBackground = onBackground, surface = surface, onSurface = onSurface,
    surfaceVariant = surfaceVariant, onSurfaceVariant = onSurfaceVariant, error = error, onError = onError,
    outline = outline, outlineVariant = outlineVariant
)

fun darkColorScheme(
    primary: Color = Color(0xFFD0BCFF),
    onPrimary: Color = Color(0xFF381E72),
    secondary: Color = Color(0xFFCCC2DC),
    onSecondary: Color = Color(0xFF332D41),
    tertiary: Color = Color(0xFFEFB8C8),
    background: Color = Color(0xFF1C1B1F),
    onBackground: Color = Color(0xFFE6E1E5),
    surface: Color = Color(0xFF1C1B1F),
    onSurface: Color = Color(0xFFE6E1E5),
    error: Color = Color(0xFFF2B8B5),
    onError: Color = Color(0xFF601410)
): ColorScheme = ColorScheme(
    primary = primary, onPrimary = onPrimary, secondary = secondary, onSecondary = onSecondary, tertiary = tertiary,
    background = background, onBackground = onBackground, surface = surface, onSurface = onSurface, error = error, onError = onError
)

/** The type styles of the theme. */
@Immutable
data class Typography(
    val displayLarge: TextStyle = TextStyle(),
    val displayMedium: TextStyle = TextStyle(),
    val displaySmall: TextStyle = TextStyle(),
    val headlineLarge: TextStyle = TextStyle(),
    val headlineMedium: TextStyle = TextStyle(),
    val headlineSmall: TextStyle = TextStyle(),
    val titleLarge: TextStyle = TextStyle(),
    val titleMedium: TextStyle = TextStyle(),
    val titleSmall: TextStyle = TextStyle(),
    val bodyLarge: TextStyle = TextStyle(),
    val bodyMedium: TextStyle = TextStyle(),
    val bodySmall: TextStyle = TextStyle(),
    val labelLarge: TextStyle = TextStyle(),
    val labelMedium: TextStyle = TextStyle(),
    val labelSmall: TextStyle = TextStyle()
) {
    // The styles under the short names that the decompiled Java callers read.
    /** bodyLarge. */
    fun a(): TextStyle = bodyLarge
    /** bodyMedium. */
    fun b(): TextStyle = bodyMedium
    /** headlineMedium. */
    fun h(): TextStyle = headlineMedium
    /** labelLarge. */
    fun j(): TextStyle = labelLarge
    /** titleLarge. */
    fun m(): TextStyle = titleLarge
    /** titleMedium. */
    fun n(): TextStyle = titleMedium
}

/** The shapes of the theme. */
@Immutable
data class Shapes(
    val extraSmall: Shape = RoundedCornerShape(Dp(4f)),
    val small: Shape = RoundedCornerShape(Dp(8f)),
    val medium: Shape = RoundedCornerShape(Dp(12f)),
    val large: Shape = RoundedCornerShape(Dp(16f)),
    val extraLarge: Shape = RoundedCornerShape(Dp(28f))
)

internal val LocalColorScheme = staticCompositionLocalOf { ColorScheme() }
internal val LocalTypography = staticCompositionLocalOf { Typography() }
internal val LocalShapes = staticCompositionLocalOf { Shapes() }

/** The colour of content drawn on a surface. */
val LocalContentColor = staticCompositionLocalOf { Color.Black }

/** The style of text drawn without one of its own. */
val LocalTextStyle = staticCompositionLocalOf { TextStyle.Default }

/** Provides the theme to [content]. */
@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = MaterialTheme.colorScheme,
    shapes: Shapes = MaterialTheme.shapes,
    typography: Typography = MaterialTheme.typography,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalColorScheme provides colorScheme,
        LocalTypography provides typography,
        LocalShapes provides shapes,
        content = content
    )
}

/**
 * The theme provided above the caller. Open, with its instance as the companion, so that the
 * short-named stand-in that the decompiled Java callers use (Z.Y_2) is one too.
 */
open class MaterialTheme protected constructor() {
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = LocalColorScheme.current
    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalTypography.current
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current

    /** colorScheme under its short name. */
    @Composable
    @ReadOnlyComposable
    fun a(): ColorScheme = LocalColorScheme.current

    /** typography under its short name. */
    @Composable
    @ReadOnlyComposable
    fun c(): Typography = LocalTypography.current

    companion object : MaterialTheme() {
        /** The instance, as Java callers of the theme object read it. */
        @JvmField
        val INSTANCE: MaterialTheme = this

        /** The instance, under its short name. */
        @JvmField
        val a: MaterialTheme = this

        /** The stability flags of the theme, under their short name. */
        const val b: Int = 0
    }
}

@RequiresOptIn
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalMaterial3Api

/** A colour for content drawn on [backgroundColor]. */
@Composable
@ReadOnlyComposable
fun contentColorFor(backgroundColor: Color): Color = MaterialTheme.colorScheme.onSurface
