// Stand-in for Compose UI resources (androidx.compose.ui.res) under the made-up names that some
// decompiled Java callers use for its files: PainterResources_androidKt as PainterResources and
// StringResources_androidKt as StringResources; each member hands on to the real one.
package resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/** PainterResources_androidKt under its made-up name. */
object PainterResources {
    /** painterResource. */
    @JvmStatic
    @Composable
    fun painterResource(id: Int): Painter = androidx.compose.ui.res.painterResource(id)
}

/** StringResources_androidKt under its made-up name. */
object StringResources {
    /** stringResource. */
    @JvmStatic
    @Composable
    fun stringResource(id: Int): String = androidx.compose.ui.res.stringResource(id)
}
