/*
 * Keeps one ComposableLambdaImpl per call position across recompositions and swaps in the newest
 * block through update, so the lambda's identity stays stable. Small helpers pack three-bit flags
 * per parameter slot and decide whether one recompose scope may replace another.
 */
package app.runtime.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.remember

fun composableLambdaInstance(
    key: Int,
    tracked: Boolean,
    block: Any,
): ComposableLambda {
    return ComposableLambdaImpl(key, tracked, block)
}

@Composable
fun rememberComposableLambda(
    key: Int,
    tracked: Boolean,
    block: Any,
): ComposableLambda {
    val lambda = remember { ComposableLambdaImpl(key, tracked, block) }
    // Runs on every composition so the remembered instance always holds the latest block.
    lambda.update(block)
    return lambda
}

fun rememberComposableLambdaImpl(
    composer: Composer,
    key: Int,
    tracked: Boolean,
    block: Any,
): ComposableLambda {
    // The group key is the lambda key rotated by one bit
    val rKey = key.rotateLeft(1)
    composer.startMovableGroup(rKey, lambdaKey)
    val slot = composer.rememberedValue()
    // Composer.Empty marks the first composition at this position, so a new lambda is created and
    // stored, and later passes reuse it.
    val lambda = if (slot === Composer.Empty) {
        val lambda = ComposableLambdaImpl(key, tracked, block)
        composer.updateRememberedValue(lambda)
        lambda
    } else {
        val lambda = slot as ComposableLambdaImpl
        lambda.update(block)
        lambda
    }
    composer.endMovableGroup()
    return lambda
}

// Data key of the group that holds a remembered lambda.
private val lambdaKey = Any()

// Places [bits] in the three-bit group belonging to [slot]; slots wrap every ten.
fun bitsForSlot(bits: Int, slot: Int): Int = bits shl (slot % 10 * 3 + 1)

/**
 * Example: sameBits(0) is 1 shl 1, which is 2.
 */
fun sameBits(slot: Int): Int = bitsForSlot(1, slot)

/**
 * Example: differentBits(12) uses slot 12 % 10 = 2, shifts by 2*3+1 = 7, and gives 2 shl 7 = 256.
 */
fun differentBits(slot: Int): Int = bitsForSlot(2, slot)

/**
 * A null scope is always replaceable, and otherwise both scopes must be RecomposeScopeImpl with
 * the first one invalid, equal to the other, or sharing its anchor.
 */
fun isReplaceableWith(scope: RecomposeScope?, other: RecomposeScope?): Boolean =
    scope == null ||
        (
            scope is RecomposeScopeImpl &&
                other is RecomposeScopeImpl &&
                (!scope.valid || scope == other || scope.anchor == other.anchor)
            )
