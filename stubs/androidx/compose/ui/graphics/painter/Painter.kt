// Stand-in for Compose UI (androidx.compose.ui.graphics.painter): something an Image draws; the
// stand-in keeps only a name for printing.
package androidx.compose.ui.graphics.painter

/** An image to draw. */
abstract class Painter {
    /** What the stand-in prints for this image. */
    open val description: String get() = javaClass.simpleName
}

/** An image drawn from an app resource. */
class ResourcePainter(val id: Int, val name: String) : Painter() {
    override val description: String get() = name
    override fun equals(other: Any?) = other is ResourcePainter && other.id == id
    override fun hashCode() = id
}

/** An image drawn from a bitmap. */
class BitmapPainter(val image: androidx.compose.ui.graphics.ImageBitmap) : Painter()
