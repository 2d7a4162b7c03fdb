// Stand-in for Compose UI resources (androidx.compose.ui.res) under a made-up name that some
// decompiled Java callers use for VectorResources_androidKt; it hands on to the real one.
package resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

/** VectorResources_androidKt under its made-up name. */
object ImageVectorLoader {
    /** vectorResource. */
    @JvmStatic
    @Composable
    fun vectorResource(companion: ImageVector.Companion, id: Int): ImageVector = companion.vectorResource(id)
}
