// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the tab
// row and its defaults, as the decompiled Java callers reach them, with the colours as Color's long
// value; each hands on to the real stand-in.
package Z

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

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
    /** TabRow, in the shape of its default-arguments call. */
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
