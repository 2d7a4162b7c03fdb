// Stand-in for Material 3 window size classes (androidx.compose.material3.windowsizeclass): the
// size class of the activity's window, from its configuration.
@file:JvmName("AndroidWindowSizeClass_androidKt")

package androidx.compose.material3.windowsizeclass

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.platform.LocalConfiguration

@JvmInline
value class WindowWidthSizeClass(val value: Int) {
    companion object {
        val Compact = WindowWidthSizeClass(0)
        val Medium = WindowWidthSizeClass(1)
        val Expanded = WindowWidthSizeClass(2)
    }
}

@JvmInline
value class WindowHeightSizeClass(val value: Int) {
    companion object {
        val Compact = WindowHeightSizeClass(0)
        val Medium = WindowHeightSizeClass(1)
        val Expanded = WindowHeightSizeClass(2)
    }
}

@Immutable
data class WindowSizeClass(val widthSizeClass: WindowWidthSizeClass, val heightSizeClass: WindowHeightSizeClass) : d0.c_2 {
    override fun a(): Int = heightSizeClass.value

    override fun b(): Int = widthSizeClass.value
}

@RequiresOptIn
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalMaterial3WindowSizeClassApi

/**
 * Here activity is unused and sizes come from the configuration's screen dp, where the library
 * measures the activity's current window bounds.
 */
@Composable
fun calculateWindowSizeClass(activity: Activity): WindowSizeClass {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val height = configuration.screenHeightDp
    return WindowSizeClass(
        when {
            width < 600 -> WindowWidthSizeClass.Compact
            width < 840 -> WindowWidthSizeClass.Medium
            else -> WindowWidthSizeClass.Expanded
        },
        when {
            height < 480 -> WindowHeightSizeClass.Compact
            height < 900 -> WindowHeightSizeClass.Medium
            else -> WindowHeightSizeClass.Expanded
        }
    )
}
