// Stand-in for Compose UI (androidx.compose.ui.layout): how content is scaled, the coordinates of
// a laid out node, and the modifiers that report them.
@file:JvmName("OnGloballyPositionedModifierKt")

package androidx.compose.ui.layout

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize

/** How an image is scaled into its bounds. */
@Immutable
interface ContentScale {
    companion object {
        val Crop: ContentScale = Named("Crop")
        val Fit: ContentScale = Named("Fit")
        val FillBounds: ContentScale = Named("FillBounds")
        val FillWidth: ContentScale = Named("FillWidth")
        val FillHeight: ContentScale = Named("FillHeight")
        val Inside: ContentScale = Named("Inside")
        val None: ContentScale = Named("None")

        // The scales under the short names that the decompiled Java callers use.
        /** Crop. */
        fun a(): ContentScale = Crop
        /** FillBounds. */
        fun b(): ContentScale = FillBounds
        /** FillHeight. */
        fun c(): ContentScale = FillHeight
        /** FillWidth. */
        fun d(): ContentScale = FillWidth
        /** Fit. */
        fun e(): ContentScale = Fit
    }

    private data class Named(val name: String) : ContentScale
}

/** Where a node was laid out; the stand-in lays out nothing, so everything is at zero. */
interface LayoutCoordinates {
    val size: IntSize
    val isAttached: Boolean

    /** [size] under its short name, packed as Java sees it (width in the upper 32 bits). */
    fun b(): Long = (size.width.toLong() shl 32) or (size.height.toLong() and 0xffffffffL)
}

internal object ZeroCoordinates : LayoutCoordinates {
    override val size = IntSize.Zero
    override val isAttached = true
}

fun LayoutCoordinates.positionInRoot(): Offset = Offset.Zero

fun LayoutCoordinates.positionInWindow(): Offset = Offset.Zero

fun LayoutCoordinates.boundsInRoot(): Rect = Rect(0f, 0f, 0f, 0f)

/** A modifier element that is told where its node was laid out. */
class OnGloballyPositionedElement(val onGloballyPositioned: (LayoutCoordinates) -> Unit) : Modifier.Element

fun Modifier.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
    this.then(OnGloballyPositionedElement(onGloballyPositioned))

fun Modifier.onSizeChanged(onSizeChanged: (IntSize) -> Unit): Modifier = this
