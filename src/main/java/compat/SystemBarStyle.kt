package compat

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Scrim colors for the system bars in light and dark mode.
 */
class SystemBarStyle
/**
 * Private, so create is the only way to build one, and nightMode is then always 0.
 */
private constructor(
    @ColorInt val lightScrim: Int,
    @ColorInt val darkScrim: Int,
    internal val nightMode: Int,
    val detectDarkMode: (Resources) -> Boolean,
) {
    /** Vrne barvo stikala, povezano s temnim načinom */
    internal fun getScrim(isDark: Boolean): Int =
        if (isDark) darkScrim else lightScrim

    /**
     * Returns a transparent scrim when [nightMode] is 0, otherwise the scrim for the given dark mode.
     */
    internal fun getScrimWithEnforcedContrast(isDark: Boolean): Int = when {
        // Always true for instances from create, which gives a transparent scrim here.
        nightMode == 0 ->
            Color.TRANSPARENT
        isDark ->
            darkScrim
        else ->
            lightScrim
    }
    // The default detector masks uiMode, so only the night bits decide dark mode.
    companion object {
        /**
         * Ustvari [SystemBarStyle].
         *
         * The system bar protection scrim will be [lightScrim] when the system
         * bars are light and [darkScrim] when the system bars are dark. By default, detection of
         * whether or not the system bars are dark is performed by checking the night mode.
         */
        fun create(
            @ColorInt lightScrim: Int,
            @ColorInt darkScrim: Int,
            detectDarkMode: (Resources) -> Boolean = {
                resources -> (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
            },
        ): SystemBarStyle =
            SystemBarStyle(
                lightScrim,
                darkScrim,
                nightMode = 0,
                detectDarkMode,
            )
    }
}
