// Stand-in for Material 3 Compose (androidx.compose.material3): the scaffold under the mangled
// name that the decompiled Java callers use, handing on to the stand-in's Scaffold.
@file:JvmName("ScaffoldKt")

package androidx.compose.material3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Scaffold with its colours as long values and its slots possibly null (left empty). */
@Composable
@JvmName("m2338Scaffolde0zNHHQ")
fun scaffoldMangled(
    modifier: Modifier? = null,
    topBar: (@Composable () -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    snackbarHost: (@Composable () -> Unit)? = null,
    floatingActionButton: (@Composable () -> Unit)? = null,
    floatingActionButtonPosition: Int = 0,
    containerColor: Long = 0L,
    contentColor: Long = 0L,
    contentWindowInsets: WindowInsets? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        modifier = modifier ?: Modifier,
        topBar = topBar ?: {},
        bottomBar = bottomBar ?: {},
        snackbarHost = snackbarHost ?: {},
        floatingActionButton = floatingActionButton ?: {},
        containerColor = if (containerColor == 0L) Color.Unspecified else Color(containerColor.toULong()),
        contentColor = if (contentColor == 0L) Color.Unspecified else Color(contentColor.toULong()),
        contentWindowInsets = contentWindowInsets ?: WindowInsets(0, 0, 0, 0),
        content = content
    )
}
