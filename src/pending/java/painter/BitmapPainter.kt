/*
 * A painter that draws a rectangular region of an ImageBitmap, stretched to the draw scope's size.
 * The region is checked once at construction, and its size becomes the intrinsic size. Alpha and
 * the colour filter are stored when the painter framework calls the apply methods, and filter
 * quality is changed through setFilterQuality. All three are then read on each draw. Equality and
 * hashing cover the image, the source region and the filter quality, but not alpha or the colour
 * filter.
 */
package painter

import drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import unit.toSize
import geometry.Size2
import androidx.compose.ui.graphics.ColorFilter
import graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap

class BitmapPainter(
    val image: ImageBitmap,
    val srcOffset: IntOffset = IntOffset.Zero,
    val srcSize: IntSize = IntSize(image.width, image.height),
) : Painter() {

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    private var filterQuality: FilterQuality = FilterQuality.Low
    /**
     * Runs during construction, so an invalid source region throws before any instance exists.
     */
    private val packedIntrinsicSize: IntSize = validateSrc(srcOffset, srcSize)

    override val intrinsicSize: Size2
        get() = packedIntrinsicSize.toSize()

    /**
     * Returning true reports that this painter applies alpha itself when drawing.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        // The destination size rounds the scope's float size, so a 10.6 x 3.2 area draws into 11 x
        // 3 pixels.
        drawImage(
            image = image,
            srcOffset = srcOffset,
            srcSize = srcSize,
            dstSize = IntSize(Math.round(size.width), Math.round(size.height)),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
        )
    }

    fun setFilterQuality(filterQuality: FilterQuality) {
        this.filterQuality = filterQuality
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BitmapPainter) {
            return false
        }
        if (image != other.image) {
            return false
        }
        if (srcOffset != other.srcOffset) {
            return false
        }
        if (srcSize != other.srcSize) {
            return false
        }
        if (filterQuality != other.filterQuality) {
            return false
        }
        return true
    }

    /**
     * Mixes the same four fields that equals compares, so equal painters produce equal hashes.
     */
    override fun hashCode(): Int {
        return ((31 * ((31 * image.hashCode()) + srcOffset.hashCode())) + srcSize.hashCode()) * 31 +
            filterQuality.hashCode()
    }

    override fun toString(): String {
        return "BitmapPainter(image=$image, srcOffset=$srcOffset, srcSize=$srcSize, filterQuality=$filterQuality)"
    }

    /**
     * Requires a non-negative offset and a non-negative size no larger than the image. For
     * example, a 100x50 image with a srcSize of 120x50 throws IllegalArgumentException.
     */
    private fun validateSrc(srcOffset: IntOffset, srcSize: IntSize): IntSize {
        val ptr = srcOffset.x
        val ptr2 = srcOffset.y
        return if (
            ptr >= 0 &&
            ptr2 >= 0 &&
            srcSize.width >= 0 &&
            srcSize.height >= 0 &&
            srcSize.width <= image.width &&
            srcSize.height <= image.height
        ) {
            srcSize
        } else {
            throw IllegalArgumentException("Failed requirement.")
        }
    }
}
