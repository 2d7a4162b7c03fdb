// Stand-in for the Compose runtime under a made-up name (runtime = androidx.compose.runtime): the
// key hash of the caller's place and the applier check, handing on to the runtime.
package runtime

import androidx.compose.runtime.Composer

/** ComposablesKt's helpers, as the decompiled Java callers name them. */
object CompositionHelper {
    @JvmStatic
    fun invalidApplier(): Nothing = androidx.compose.runtime.invalidApplier()

    @JvmStatic
    fun getCurrentCompositeKeyHash(composer: Composer, changed: Int): Int = composer.compoundKeyHash

    @JvmStatic
    fun currentCompositeKeyHash(composer: Composer, changed: Int): Int = composer.compoundKeyHash

    @JvmStatic
    fun currentKeyHash(composer: Composer, changed: Int): Int = composer.compoundKeyHash

    @JvmStatic
    fun compositeKeyHash(composer: Composer, changed: Int): Int = composer.compoundKeyHash
}
