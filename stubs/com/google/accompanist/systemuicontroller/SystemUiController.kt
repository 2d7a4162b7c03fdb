// Stand-in for accompanist-systemuicontroller (com.google.accompanist.systemuicontroller): the
// colours and visibility of the status and navigation bars, set on the hosting activity's window.
@file:JvmName("SystemUiControllerKt")

package com.google.accompanist.systemuicontroller

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Sets the system bars' colours and visibility. */
@Stable
interface SystemUiController {
    var isStatusBarVisible: Boolean
    var isNavigationBarVisible: Boolean
    var statusBarDarkContentEnabled: Boolean
    var navigationBarDarkContentEnabled: Boolean

    fun setStatusBarColor(color: Color, darkIcons: Boolean = color.luminance() > 0.5f, transformColorForLightContent: (Color) -> Color = { it })

    fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean = color.luminance() > 0.5f,
        navigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color = { it }
    )

    fun setSystemBarsColor(color: Color, darkIcons: Boolean = color.luminance() > 0.5f, isNavigationBarContrastEnforced: Boolean = true,
                           transformColorForLightContent: (Color) -> Color = { it }) {
        setStatusBarColor(color, darkIcons, transformColorForLightContent)
        setNavigationBarColor(color, darkIcons, isNavigationBarContrastEnforced, transformColorForLightContent)
    }
}

/** The controller of the window that hosts the composition. */
@Composable
fun rememberSystemUiController(window: Window? = findWindow(LocalView.current.context)): SystemUiController {
    val view = LocalView.current
    return remember(view, window) { AndroidSystemUiController(view, window) }
}

/**
 * Only the context's chain of wrappers is searched, so a composition inside a dialog gets the
 * activity's window. The library first takes the window of a DialogWindowProvider parent view.
 */
private fun findWindow(context: Context): Window? {
    var c: Context? = context
    while (c != null) {
        if (c is Activity) return c.window
        c = (c as? ContextWrapper)?.baseContext
    }
    return null
}

private class AndroidSystemUiController(view: View, private val window: Window?) : SystemUiController {
    private val controller = window?.let { WindowCompat.getInsetsController(it, view) }

    override fun setStatusBarColor(color: Color, darkIcons: Boolean, transformColorForLightContent: (Color) -> Color) {
        statusBarDarkContentEnabled = darkIcons
        window?.statusBarColor = (if (darkIcons && controller?.isAppearanceLightStatusBars != true) transformColorForLightContent(color) else color).toArgb()
    }

    /**
     * The navigationBarContrastEnforced argument is ignored. The library sets it as the window's
     * isNavigationBarContrastEnforced on Android 10 and later.
     */
    override fun setNavigationBarColor(color: Color, darkIcons: Boolean, navigationBarContrastEnforced: Boolean,
                                       transformColorForLightContent: (Color) -> Color) {
        navigationBarDarkContentEnabled = darkIcons
        window?.navigationBarColor = (if (darkIcons && controller?.isAppearanceLightNavigationBars != true) transformColorForLightContent(color) else color).toArgb()
    }

    /**
     * Visibility is kept in a field that starts true and is never read back from the window. The
     * library reads it from the view's current window insets, so bars hidden elsewhere show as
     * hidden there.
     */
    override var isStatusBarVisible: Boolean = true
        set(value) {
            field = value
            if (value) controller?.show(WindowInsetsCompat.Type.statusBars()) else controller?.hide(WindowInsetsCompat.Type.statusBars())
        }

    override var isNavigationBarVisible: Boolean = true
        set(value) {
            field = value
            if (value) controller?.show(WindowInsetsCompat.Type.navigationBars()) else controller?.hide(WindowInsetsCompat.Type.navigationBars())
        }

    override var statusBarDarkContentEnabled: Boolean
        get() = controller?.isAppearanceLightStatusBars == true
        set(value) {
            controller?.isAppearanceLightStatusBars = value
        }

    override var navigationBarDarkContentEnabled: Boolean
        get() = controller?.isAppearanceLightNavigationBars == true
        set(value) {
            controller?.isAppearanceLightNavigationBars = value
        }
}
