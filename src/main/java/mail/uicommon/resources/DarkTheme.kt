package mail.uicommon.resources

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Whether the app shows its dark theme: the app's night mode when it forces one (light or dark),
 * else the system's setting.
 */
@Composable
fun isDarkThemeEnabled(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
    AppCompatDelegate.MODE_NIGHT_NO -> false
    AppCompatDelegate.MODE_NIGHT_YES -> true
    else -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
}

/** [isDarkThemeEnabled] under the name some screens use. */
@Composable
fun isDarkTheme(): Boolean = isDarkThemeEnabled()

/** [isDarkThemeEnabled] under the name some screens use. */
@Composable
fun isDarkMode(): Boolean = isDarkThemeEnabled()

/** [isDarkThemeEnabled] under the name some screens use. */
@Composable
fun isAppInDarkTheme(): Boolean = isDarkThemeEnabled()
