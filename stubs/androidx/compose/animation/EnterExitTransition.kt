// Stand-in for Compose animation (androidx.compose.animation): enter and exit transitions, kept by
// name; nothing is drawn, so none of them runs.
@file:JvmName("EnterExitTransitionKt")

package androidx.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/** How content comes in. */
class EnterTransition internal constructor(val parts: List<String>) {
    operator fun plus(enter: EnterTransition): EnterTransition = EnterTransition(parts + enter.parts)
    override fun equals(other: Any?) = other is EnterTransition && other.parts == parts
    override fun hashCode() = parts.hashCode()
    override fun toString() = if (parts.isEmpty()) "EnterTransition.None" else parts.joinToString(" + ")

    companion object {
        val None: EnterTransition = EnterTransition(emptyList())
    }
}

/** How content goes out. */
class ExitTransition internal constructor(val parts: List<String>) {
    operator fun plus(exit: ExitTransition): ExitTransition = ExitTransition(parts + exit.parts)
    override fun equals(other: Any?) = other is ExitTransition && other.parts == parts
    override fun hashCode() = parts.hashCode()
    override fun toString() = if (parts.isEmpty()) "ExitTransition.None" else parts.joinToString(" + ")

    companion object {
        val None: ExitTransition = ExitTransition(emptyList())
    }
}

fun fadeIn(animationSpec: FiniteAnimationSpec<Float>? = null, initialAlpha: Float = 0f): EnterTransition =
    EnterTransition(listOf("fadeIn"))

fun fadeOut(animationSpec: FiniteAnimationSpec<Float>? = null, targetAlpha: Float = 0f): ExitTransition =
    ExitTransition(listOf("fadeOut"))

fun expandIn(
    animationSpec: FiniteAnimationSpec<IntSize>? = null,
    expandFrom: Alignment = Alignment.BottomEnd,
    clip: Boolean = true,
    initialSize: (IntSize) -> IntSize = { IntSize(0, 0) }
): EnterTransition = EnterTransition(listOf("expandIn"))

fun shrinkOut(
    animationSpec: FiniteAnimationSpec<IntSize>? = null,
    shrinkTowards: Alignment = Alignment.BottomEnd,
    clip: Boolean = true,
    targetSize: (IntSize) -> IntSize = { IntSize(0, 0) }
): ExitTransition = ExitTransition(listOf("shrinkOut"))

fun expandVertically(
    animationSpec: FiniteAnimationSpec<IntSize>? = null,
    expandFrom: Alignment.Vertical = Alignment.Bottom,
    clip: Boolean = true,
    initialHeight: (Int) -> Int = { 0 }
): EnterTransition = EnterTransition(listOf("expandVertically"))

fun shrinkVertically(
    animationSpec: FiniteAnimationSpec<IntSize>? = null,
    shrinkTowards: Alignment.Vertical = Alignment.Bottom,
    clip: Boolean = true,
    targetHeight: (Int) -> Int = { 0 }
): ExitTransition = ExitTransition(listOf("shrinkVertically"))

/** fadeIn under its short name, in the shape of its default-arguments call. */
@JvmName("o")
fun fadeInShort(animationSpec: FiniteAnimationSpec<Float>?, initialAlpha: Float, mask: Int, marker: Any?): EnterTransition =
    fadeIn(animationSpec, if (mask and 2 != 0) 0f else initialAlpha)

/** fadeOut under its short name, in the shape of its default-arguments call. */
@JvmName("q")
fun fadeOutShort(animationSpec: FiniteAnimationSpec<Float>?, targetAlpha: Float, mask: Int, marker: Any?): ExitTransition =
    fadeOut(animationSpec, if (mask and 2 != 0) 0f else targetAlpha)

/** expandVertically under its short name, in the shape of its default-arguments call. */
@JvmName("m")
fun expandVerticallyShort(
    animationSpec: FiniteAnimationSpec<IntSize>?, expandFrom: Alignment.Vertical?, clip: Boolean, initialHeight: ((Int) -> Int)?, mask: Int, marker: Any?
): EnterTransition = expandVertically(animationSpec, expandFrom ?: Alignment.Bottom, clip || mask and 4 != 0)

/** shrinkVertically under its short name, in the shape of its default-arguments call. */
@JvmName("y")
fun shrinkVerticallyShort(
    animationSpec: FiniteAnimationSpec<IntSize>?, shrinkTowards: Alignment.Vertical?, clip: Boolean, targetHeight: ((Int) -> Int)?, mask: Int, marker: Any?
): ExitTransition = shrinkVertically(animationSpec, shrinkTowards ?: Alignment.Bottom, clip || mask and 4 != 0)

fun slideInHorizontally(animationSpec: FiniteAnimationSpec<IntOffset>? = null, initialOffsetX: (Int) -> Int = { -it / 2 }): EnterTransition =
    EnterTransition(listOf("slideInHorizontally"))

fun slideOutHorizontally(animationSpec: FiniteAnimationSpec<IntOffset>? = null, targetOffsetX: (Int) -> Int = { -it / 2 }): ExitTransition =
    ExitTransition(listOf("slideOutHorizontally"))

/** The receiver of a navigation transition: the states it goes from and to. */
interface AnimatedContentTransitionScope<S> {
    val initialState: S
    val targetState: S
}
