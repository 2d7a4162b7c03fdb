// Stand-in for Compose UI graphics (androidx.compose.ui.graphics.drawscope): the receiver of drawing
// code; the stand-in draws nothing, so no drawing code is run on it.
package androidx.compose.ui.graphics.drawscope

/** Where drawing code draws. */
interface DrawScope
