// Stand-in for an image painter of Compose UI graphics (androidx.compose.ui.graphics.painter) under
// the made-up names that some decompiled Java callers use: a painter of an image file, remembered
// for its path.
package imageloader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter

/** A painter of the image file at [path]; the stand-in prints its path. */
class FileImagePainter(val path: String) : Painter() {
    override val description: String get() = path
    override fun equals(other: Any?) = other is FileImagePainter && other.path == path
    override fun hashCode() = path.hashCode()
}

/** The image painter functions under their made-up name. */
object ImagePainterKt {
    /** The painter of the image at [data], made once for each path; the loading options no caller sets stay unused. */
    @JvmStatic
    @Composable
    fun rememberImagePainter(data: String, placeholder: Any? = null, error: Any? = null, fallback: Any? = null, filterQuality: Int = 1): Painter =
        remember(data) { FileImagePainter(data) }
}
