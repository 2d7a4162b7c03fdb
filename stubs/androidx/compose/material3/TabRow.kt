// Stand-in for Material 3 Compose (androidx.compose.material3): the tab row, emitted as one node
// holding its tabs, its divider and its indicator. Nothing is laid out: the indicator gets one
// tab position for each node that the tabs emit, side by side at a fixed width.
@file:JvmName("TabRowKt")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Group
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.remember
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/** The place of one tab in its row. */
@Immutable
class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = Dp(left.value + width.value)

    override fun equals(other: Any?) = other is TabPosition && other.left == left && other.width == width
    override fun hashCode() = left.hashCode() * 31 + width.hashCode()
    override fun toString() = "TabPosition(left=$left, right=$right, width=$width)"
}

object TabRowDefaults {
    /** Moves the indicator to [currentTabPosition]; kept on the node, as nothing is laid out. */
    fun Modifier.tabIndicatorOffset(currentTabPosition: TabPosition): Modifier =
        this.then(LayoutModifierElement("tabIndicatorOffset", listOf(currentTabPosition)))
}

/** A row of [tabs] with [selectedTabIndex] selected; [indicator] gets the tabs' positions. */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = {},
    divider: @Composable () -> Unit = { HorizontalDivider() },
    tabs: @Composable () -> Unit
) {
    Layout(content = {
        val tabsGroup = remember { arrayOfNulls<Group>(1) }
        TabsSlot(tabsGroup, tabs)
        val count = tabsGroup[0]?.let { countNodes(it) } ?: 0
        divider()
        indicator(List(count) { TabPosition(Dp(TabWidth * it), Dp(TabWidth)) })
    }, modifier = modifier, measurePolicy = TabRowPolicy)
}

/** Composes [tabs] in a restart scope of its own, whose group is kept in [holder]. */
@Composable
private fun TabsSlot(holder: Array<Group?>, tabs: @Composable () -> Unit) {
    holder[0] = (currentRecomposeScope as RecomposeScopeImpl).group
    tabs()
}

/** The number of nodes that [group] emits at its top level. */
private fun countNodes(group: Group): Int =
    group.children.sumOf { if (it.node != null) 1 else countNodes(it) }

private const val TabWidth = 90f

private val TabRowPolicy = MeasurePolicy.named("TabRow")
