// Stand-in for Compose animation (androidx.compose.animation.core): animation specs, Animatable and
// animate*AsState. Nothing is drawn: a value reaches its target when the animation's time is up
// (Animatable) or at once (animate*AsState).
@file:JvmName("AnimateAsStateKt")

package androidx.compose.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

/** How an animation runs. */
interface AnimationSpec<T>

/** An animation that ends. */
interface FiniteAnimationSpec<T> : AnimationSpec<T>

/** Maps an animation's elapsed fraction to its progress. */
fun interface Easing {
    fun transform(fraction: Float): Float
}

val LinearEasing: Easing = Easing { it }
val FastOutSlowInEasing: Easing = Easing { it }

/** An animation of [durationMillis] after [delay] milliseconds. */
class TweenSpec<T>(val durationMillis: Int = 300, val delay: Int = 0, val easing: Easing = FastOutSlowInEasing) : FiniteAnimationSpec<T>

/** A spring animation; the stand-in runs it at once. */
class SpringSpec<T>(val dampingRatio: Float = 1f, val stiffness: Float = 1500f, val visibilityThreshold: T? = null) : FiniteAnimationSpec<T>

fun <T> tween(durationMillis: Int = 300, delayMillis: Int = 0, easing: Easing = FastOutSlowInEasing): TweenSpec<T> =
    TweenSpec(durationMillis, delayMillis, easing)

fun <T> spring(dampingRatio: Float = 1f, stiffness: Float = 1500f, visibilityThreshold: T? = null): SpringSpec<T> =
    SpringSpec(dampingRatio, stiffness, visibilityThreshold)

/** What an animateTo ended with. */
class AnimationResult<T>(val endState: T, val endReason: AnimationEndReason)

enum class AnimationEndReason { BoundReached, Finished }

/** A float value that animates to its targets. */
class Animatable(initialValue: Float) {
    private val state = mutableStateOf(initialValue)

    val value: Float get() = state.value
    var targetValue: Float = initialValue
        private set
    var isRunning: Boolean = false
        private set

    /** Animates to [targetValue]; the value jumps there when the spec's time is up. */
    suspend fun animateTo(
        targetValue: Float,
        animationSpec: AnimationSpec<Float> = spring(),
        initialVelocity: Float = 0f,
        block: (Animatable.() -> Unit)? = null
    ): AnimationResult<Float> {
        this.targetValue = targetValue
        isRunning = true
        try {
            if (animationSpec is TweenSpec<*>) delay((animationSpec.delay + animationSpec.durationMillis).toLong())
            state.value = targetValue
            block?.invoke(this)
        } finally {
            isRunning = false
        }
        return AnimationResult(targetValue, AnimationEndReason.Finished)
    }

    /** Sets the value at once. */
    suspend fun snapTo(targetValue: Float) {
        this.targetValue = targetValue
        state.value = targetValue
    }

    suspend fun stop() {
        isRunning = false
    }
}

fun Animatable(initialValue: Float, visibilityThreshold: Float): Animatable = Animatable(initialValue)

/** The current value of an Int animation toward [targetValue]; the stand-in is there at once. */
@Composable
fun animateIntAsState(
    targetValue: Int,
    animationSpec: AnimationSpec<Int> = spring(),
    label: String = "IntAnimation",
    finishedListener: ((Int) -> Unit)? = null
): State<Int> {
    val state = remember { mutableStateOf(targetValue) }
    if (state.value != targetValue) {
        state.value = targetValue
        finishedListener?.invoke(targetValue)
    }
    return state
}

/** The current value of a Float animation toward [targetValue]; the stand-in is there at once. */
@Composable
fun animateFloatAsState(
    targetValue: Float,
    animationSpec: AnimationSpec<Float> = spring(),
    visibilityThreshold: Float = 0.01f,
    label: String = "FloatAnimation",
    finishedListener: ((Float) -> Unit)? = null
): State<Float> {
    val state = remember { mutableStateOf(targetValue) }
    if (state.value != targetValue) {
        state.value = targetValue
        finishedListener?.invoke(targetValue)
    }
    return state
}
