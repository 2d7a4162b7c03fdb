// Stand-in for Material 3 Compose (androidx.compose.material3): the linear progress indicator with
// a progress provider, under the mangled name that the decompiled Java callers use.
@file:JvmName("ProgressIndicatorKt")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/** LinearProgressIndicator with colours, cap and gap as the Java callers pass them (raw values). */
@Composable
@JvmName("m2342LinearProgressIndicatorHfrb7xI")
fun linearProgressIndicatorMangled(
    progress: () -> Float,
    modifier: Modifier?,
    color: Long,
    trackColor: Long,
    strokeCap: Int = StrokeCap.Round.value,
    gapSize: Float,
    drawStopIndicator: DrawScope.() -> Unit
) {
    LinearProgressIndicator(
        progress, modifier ?: Modifier, Color(color.toULong()), Color(trackColor.toULong()),
        StrokeCap(strokeCap), Dp(gapSize), drawStopIndicator
    )
}
