// Stand-in for Compose foundation layout (androidx.compose.foundation.layout) under a made-up name
// that some decompiled Java callers use: the box's measure policy; it hands on to the real one.
package layouts

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** BoxKt's measure policy under its made-up names. */
object BoxAlignmentKt {
    /** maybeCachedBoxMeasurePolicy. */
    @JvmStatic
    fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
