package app.uicommon.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The sizes of the round contact pictures. */
object AvatarDefaults {
    /** A contact picture in a list row. */
    val size: Dp = 32.dp
}

/**
 * A contact picture of the given size with an optional badge in its lower end corner; the
 * picture itself is the content.
 */
@Composable
fun AvatarBox(
    size: Dp,
    badge: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = Modifier.size(size), contentAlignment = Alignment.Center) {
        content()
        if (badge != null) {
            Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                badge()
            }
        }
    }
}
