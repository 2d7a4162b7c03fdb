// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the badge
// with its colours as the plain values Java holds; it hands on to the real stand-in.
package Z

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** BadgeKt under its short name. */
object e_2 {
    /** Badge. */
    @JvmStatic
    @Composable
    fun a(
        modifier: Modifier? = null,
        containerColor: Long = MaterialTheme.colorScheme.error.value.toLong(),
        contentColor: Long = Color.Unspecified.value.toLong(),
        content: (@Composable RowScope.() -> Unit)? = null,
    ) {
        val container = Color(containerColor.toULong())
        Badge(
            modifier ?: Modifier, container,
            if (contentColor == Color.Unspecified.value.toLong()) contentColorFor(container) else Color(contentColor.toULong()),
            content,
        )
    }
}
