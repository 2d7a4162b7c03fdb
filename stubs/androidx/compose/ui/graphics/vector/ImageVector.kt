// Stand-in for Compose UI (androidx.compose.ui.graphics.vector): a vector image, known here by name.
@file:JvmName("VectorPainterKt")

package androidx.compose.ui.graphics.vector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.painter.Painter

/** A vector image; the stand-in keeps its name. */
@Immutable
class ImageVector(val name: String) {
    override fun toString() = name

    companion object {
        /** The companion under the short name that the decompiled Java callers use. */
        @JvmField
        val k: Companion = this
    }
}

/** A painter of a vector image. */
class VectorPainter internal constructor(val image: ImageVector) : Painter() {
    override val description: String get() = image.name
    override fun equals(other: Any?) = other is VectorPainter && other.image == image
    override fun hashCode() = image.hashCode()

    companion object {
        /** The stability flags of the class, under the short name the decompiled Java callers read. */
        @JvmField
        val J: Int = 0
    }
}

@Composable
fun rememberVectorPainter(image: ImageVector): VectorPainter = VectorPainter(image)
