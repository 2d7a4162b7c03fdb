// Stand-in for Compose foundation (androidx.compose.foundation): scroll state; the stand-in lays out
// nothing, so every node is shown and nothing scrolls.
@file:JvmName("ScrollKt")

package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The scroll position of a scrolling node. */
@Stable
class ScrollState(initial: Int) : androidx.compose.foundation.gestures.ScrollableState {
    private val position = mutableIntStateOf(initial)
    val value: Int get() = position.intValue

    /** [value] under its short name. */
    fun o(): Int = value
    var maxValue: Int = Int.MAX_VALUE
        internal set
    override val isScrollInProgress: Boolean get() = false
    val canScrollForward: Boolean get() = value < maxValue
    val canScrollBackward: Boolean get() = value > 0

    suspend fun scrollTo(value: Int): Float {
        val old = position.intValue
        position.intValue = value.coerceIn(0, maxValue)
        return (position.intValue - old).toFloat()
    }

    override fun dispatchRawDelta(delta: Float): Float {
        val old = position.intValue
        position.intValue = (old.toLong() + delta.toLong()).coerceIn(0L, maxValue.toLong()).toInt()
        return (position.intValue - old).toFloat()
    }

    suspend fun animateScrollTo(value: Int, animationSpec: Any? = null) {
        scrollTo(value)
    }
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean, flingBehavior: Any?, reverseScrolling: Boolean): Modifier = this

fun Modifier.verticalScroll(state: ScrollState): Modifier = verticalScroll(state, true, null, false)

fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean): Modifier = verticalScroll(state, enabled, null, false)

/** verticalScroll in the shape of its default-arguments call. */
@JvmName("verticalScroll\$default")
fun verticalScrollDefault(modifier: Modifier, state: ScrollState, enabled: Boolean, flingBehavior: Any?, reverseScrolling: Boolean, mask: Int, marker: Any?): Modifier =
    modifier.verticalScroll(state, if (mask and 2 != 0) true else enabled, flingBehavior, if (mask and 8 != 0) false else reverseScrolling)

fun Modifier.horizontalScroll(state: ScrollState, enabled: Boolean = true, flingBehavior: Any? = null, reverseScrolling: Boolean = false): Modifier = this

/** rememberScrollState under its short name. */
@Composable
@JvmName("a")
fun rememberScrollStateShort(initial: Int = 0): ScrollState = rememberScrollState(initial)

/** verticalScroll under its short name, in the shape of its default-arguments call. */
@JvmName("d")
fun verticalScrollShort(modifier: Modifier, state: ScrollState, enabled: Boolean, flingBehavior: Any?, reverseScrolling: Boolean, mask: Int, marker: Any?): Modifier =
    modifier.verticalScroll(state, if (mask and 2 != 0) true else enabled, flingBehavior, if (mask and 8 != 0) false else reverseScrolling)
