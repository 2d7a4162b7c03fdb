// Stand-in for Compose foundation (androidx.compose.foundation): Canvas. The stand-in draws
// nothing, so the canvas is an empty node and its drawing code is not run.
@file:JvmName("CanvasKt")

package androidx.compose.foundation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

/** A node that [onDraw] would draw into. */
@Composable
fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Spacer(modifier)
}

/** Canvas under its short name. */
@Composable
@JvmName("a")
fun canvasShort(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Canvas(modifier, onDraw)
}
