// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): SnackbarKt,
// the snackbar with content, as the decompiled Java callers reach it (a file class, so that its
// changed flags hold the parameters alone).
@file:JvmName("O0_2")

package Z

import androidx.compose.material3.Snackbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Snackbar with content, with the colours as the Java callers pass them. */
@JvmName("c")
@Composable
fun snackbarShort(
    modifier: Modifier? = null,
    action: (@Composable () -> Unit)? = null,
    dismissAction: (@Composable () -> Unit)? = null,
    actionOnNewLine: Boolean = false,
    shape: Shape? = null,
    containerColor: Long = 0L,
    contentColor: Long = 0L,
    actionContentColor: Long = 0L,
    dismissActionContentColor: Long = 0L,
    content: @Composable () -> Unit
) {
    Snackbar(
        modifier ?: Modifier, action, dismissAction, actionOnNewLine, shape ?: RectangleShape,
        colorOf(containerColor), colorOf(contentColor), colorOf(actionContentColor),
        colorOf(dismissActionContentColor), content
    )
}
