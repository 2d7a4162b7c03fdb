// Stand-in for Material 3 Compose (androidx.compose.material3): the badge, a row of content in its
// container colour, emitting its node.
@file:JvmName("BadgeKt")

package androidx.compose.material3

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Badge: the content in a row, in the content colour. */
@Composable
fun Badge(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.error,
    contentColor: Color = contentColorFor(containerColor),
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Row(modifier) { content?.invoke(this) }
    }
}
