// Stand-in for Compose animation under its short names (z = androidx.compose.animation):
// AnimatedVisibility in a column, as the decompiled Java callers reach it.
package z

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** AnimatedVisibilityKt under its short name. */
object e_2 {
    /** AnimatedVisibility of a column's child; the transitions are not run. */
    @JvmStatic
    @Composable
    fun ColumnScope.d(
        visible: Boolean,
        modifier: Modifier? = null,
        enter: Any? = null,
        exit: Any? = null,
        label: String? = null,
        content: @Composable AnimatedVisibilityScope.() -> Unit
    ) {
        AnimatedVisibility(visible, modifier ?: Modifier, label = label ?: "AnimatedVisibility", content = content)
    }
}
