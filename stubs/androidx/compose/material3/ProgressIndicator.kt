// Stand-in for Material 3 Compose (androidx.compose.material3): the progress indicators in the
// shape that the decompiled Java callers use.
@file:JvmName("ProgressIndicatorKt")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * LinearProgressIndicator of a progress under the name the decompiler gave it: the colours come
 * as their long values, the stroke cap as its int value and the gap as its Float.
 */
@Composable
@JvmName("m2342LinearProgressIndicatorHfrb7xI")
fun LinearProgressIndicatorOfLongs(
    progress: () -> Float,
    modifier: Modifier? = null,
    color: Long = Color.Unspecified.value.toLong(),
    trackColor: Long = Color.Unspecified.value.toLong(),
    strokeCap: Int = 0,
    gapSize: Float = 4f,
    drawStopIndicator: (DrawScope.() -> Unit)? = null
) {
    LinearProgressIndicator(
        progress, modifier ?: Modifier, Color(color.toULong()), Color(trackColor.toULong()), StrokeCap(strokeCap), Dp(gapSize),
        drawStopIndicator ?: {}
    )
}
