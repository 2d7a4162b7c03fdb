// Stand-in for Compose foundation (androidx.compose.foundation): backgrounds and borders; the
// stand-in draws nothing, so they only name themselves in the chain.
@file:JvmName("BackgroundKt")

package androidx.compose.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.LayoutModifierElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier =
    this.then(LayoutModifierElement("background", listOf(color, shape)))

fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f): Modifier =
    this.then(LayoutModifierElement("background", listOf(brush, shape)))

/** The width and brush of a border. */
@Immutable
data class BorderStroke(val width: Dp, val brush: Brush)

fun BorderStroke(width: Dp, color: Color): BorderStroke = BorderStroke(width, SolidColor(color))

fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier =
    this.then(LayoutModifierElement("border", listOf(border, shape)))

fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier =
    this.then(LayoutModifierElement("border", listOf(width, color, shape)))

fun Modifier.border(width: Dp, brush: Brush, shape: Shape): Modifier =
    this.then(LayoutModifierElement("border", listOf(width, brush, shape)))

/** background of a colour under its short name, in the shape of its default-arguments call. */
@JvmName("b")
fun backgroundShort(modifier: Modifier, color: Long, shape: Shape?, mask: Int, marker: Any?): Modifier =
    modifier.background(Color(color.toULong()), if (mask and 2 != 0 || shape == null) RectangleShape else shape)

/** background with a shape, under its short name; the colour comes as Color's long value. */
@JvmName("a")
fun backgroundShortA(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)
