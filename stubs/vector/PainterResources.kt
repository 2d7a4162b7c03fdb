// Stand-in for Compose UI vector graphics (androidx.compose.ui.graphics.vector) under a made-up
// name that some decompiled Java callers use for VectorPainterKt; it hands on to the real one.
package vector

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPainter

/** VectorPainterKt under its made-up name. */
object PainterResources {
    /** rememberVectorPainter. */
    @JvmStatic
    @Composable
    fun rememberVectorPainter(image: ImageVector): VectorPainter = androidx.compose.ui.graphics.vector.rememberVectorPainter(image)
}
