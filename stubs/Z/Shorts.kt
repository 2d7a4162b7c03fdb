// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// snackbar host state's type, the minimum interactive size local, the button defaults' icon size
// and the tab row, as the decompiled callers reach them.
package Z

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** SnackbarHostState under its short name: the type that holds it. */
interface N0_2

/** InteractiveComponentSizeKt under its short name. */
object X_2 {
    /** LocalMinimumInteractiveComponentSize. */
    @JvmStatic
    fun a(): ProvidableCompositionLocal<Dp> = LocalMinimumInteractiveComponentSize
}

/** ButtonDefaults under its short name. */
object X0_2 {
    /** The instance, as the decompiled Java callers reach it. */
    @JvmField
    val a: X0_2 = this

    /** ButtonDefaults.IconSize, as the plain value Java holds. */
    fun d(): Float = androidx.compose.material3.ButtonDefaults.IconSize.value
}

/** TabRowDefaults under its short name. */
object a1_2 {
    /** The instance, as the decompiled Java callers reach it. */
    @JvmField
    val a: a1_2 = this

    /** tabIndicatorOffset. */
    fun d(modifier: Modifier, currentTabPosition: TabPosition): Modifier =
        with(TabRowDefaults) { modifier.tabIndicatorOffset(currentTabPosition) }
}

/** TabRowKt under its short name. */
object b1_2 {
    /** TabRow, in the shape of its default-arguments call, with the colours as Color's long value. */
    @JvmStatic
    @Composable
    fun a(
        selectedTabIndex: Int,
        modifier: Modifier? = null,
        containerColor: Long = Color.Unspecified.value.toLong(),
        contentColor: Long = Color.Unspecified.value.toLong(),
        indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = {},
        divider: @Composable () -> Unit = { HorizontalDivider() },
        tabs: @Composable () -> Unit
    ) {
        TabRow(selectedTabIndex, modifier ?: Modifier, Color(containerColor.toULong()), Color(contentColor.toULong()), indicator, divider, tabs)
    }
}
