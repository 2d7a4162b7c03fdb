// Stand-in for Compose UI (androidx.compose.ui.res): images from the app's drawables.
@file:JvmName("PainterResources_androidKt")

package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.painter.ResourcePainter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp

/** An image from the app's drawables, known by its resource name. */
@Composable
fun painterResource(id: Int): Painter {
    val resources = LocalContext.current.resources
    val name = try {
        resources.getResourceEntryName(id)
    } catch (e: android.content.res.Resources.NotFoundException) {
        "drawable/$id"
    }
    return ResourcePainter(id, name)
}

/** [painterResource] under the short name that the decompiled Java callers use. */
@Composable
@JvmName("c")
fun shortPainterResource(id: Int): Painter = painterResource(id)
