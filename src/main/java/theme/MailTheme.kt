package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.isDarkThemeEnabled
import ui.Dimensions
import ui.LocalDimensions

/** The app's colours in the light theme. */
private val lightScheme: ColorScheme = lightColorScheme(
    primary = AppColors.primary,
    background = AppColors.background,
    onBackground = AppColors.labelLight,
    surface = AppColors.surface(),
    onSurface = AppColors.labelLight,
)

/** The app's colours in the dark theme. */
private val darkScheme: ColorScheme = darkColorScheme(
    primary = AppColors.primaryDark,
    background = AppColors.backgroundDark(),
    onBackground = AppColors.labelDark,
    surface = AppColors.backgroundDark(),
    onSurface = AppColors.labelDark,
)

/**
 * The app's theme around [content]: the dark or the light colours, as [darkTheme] says (by
 * default the app's night mode, else the system's), and the default sizes in LocalDimensions.
 */
@Composable
fun MailTheme(darkTheme: Boolean = isDarkThemeEnabled(), content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val localDimens = LocalDimensions.getLocalDimens() as ProvidableCompositionLocal<Dimensions>
    CompositionLocalProvider(localDimens provides LocalDimensions.defaultDimens()) {
        MaterialTheme(colorScheme = if (darkTheme) darkScheme else lightScheme, content = content)
    }
}
