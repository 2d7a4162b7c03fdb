// Stand-in for landscapist (com.skydoves.landscapist): how a loaded image is shown.
package com.skydoves.landscapist

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * The alignment, description, scale, colour filter and alpha of a loaded image, its requested size
 * (packed width and height, as the real IntSize; 0 or less means the node's size) and a tag.
 */
@Immutable
class ImageOptions(
    val alignment: Alignment,
    val contentDescription: String?,
    val contentScale: ContentScale,
    val colorFilter: ColorFilter?,
    val alpha: Float,
    val requestSize: Long,
    val tag: String
) {
    /** The options with the defaults of the parameters whose bits are set in [mask]. */
    constructor(
        alignment: Alignment?,
        contentDescription: String?,
        contentScale: ContentScale?,
        colorFilter: ColorFilter?,
        alpha: Float,
        requestSize: Long,
        tag: String?,
        mask: Int,
        marker: DefaultConstructorMarker?
    ) : this(
        if (mask and 1 != 0 || alignment == null) Alignment.Center else alignment,
        if (mask and 2 != 0) null else contentDescription,
        if (mask and 4 != 0 || contentScale == null) ContentScale.Crop else contentScale,
        if (mask and 8 != 0) null else colorFilter,
        if (mask and 16 != 0) 1f else alpha,
        if (mask and 32 != 0) -1L else requestSize,
        if (mask and 64 != 0 || tag == null) "" else tag
    )

    constructor() : this(Alignment.Center, null, ContentScale.Crop, null, 1f, -1L, "")
}
