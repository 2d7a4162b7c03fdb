// Stand-in for Compose foundation (androidx.compose.foundation.shape): rounded and circle shapes.
@file:JvmName("RoundedCornerShapeKt")

package androidx.compose.foundation.shape

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A rectangle with rounded corners. */
@Immutable
data class RoundedCornerShape(val topStart: Dp, val topEnd: Dp, val bottomEnd: Dp, val bottomStart: Dp) : Shape, N.f_2

fun RoundedCornerShape(size: Dp): RoundedCornerShape = RoundedCornerShape(size, size, size, size)

/** RoundedCornerShape(size) under its short name. */
@JvmName("c")
fun roundedCornerShapeShort(size: Dp): RoundedCornerShape = RoundedCornerShape(size)

/**
 * Read as dp here, whereas Compose reads an Int as a percent of the shape's shorter side.
 */
fun RoundedCornerShape(size: Int): RoundedCornerShape = RoundedCornerShape(Dp(size.toFloat()))

fun RoundedCornerShape(percent: Float): RoundedCornerShape = RoundedCornerShape(Dp(percent))

fun RoundedCornerShape(topStart: Dp = Dp(0f), topEnd: Dp = Dp(0f), bottomEnd: Dp = Dp(0f), bottomStart: Dp = Dp(0f), unused: Unit = Unit): RoundedCornerShape =
    RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)

/** A circle. */
val CircleShape: RoundedCornerShape = RoundedCornerShape(Dp(50f))
