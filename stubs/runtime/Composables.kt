// Stand-in for the Compose runtime under a made-up name (runtime = androidx.compose.runtime):
// ComposablesKt as Composables, the key hash of the caller's place and the applier check, handing
// on to the runtime.
package runtime

import androidx.compose.runtime.Composer

/** ComposablesKt under its made-up name. */
object Composables {
    @JvmStatic
    fun invalidApplier(): Nothing = androidx.compose.runtime.invalidApplier()

    @JvmStatic
    fun getCurrentCompositeKeyHash(composer: Composer, changed: Int): Int = composer.compoundKeyHash
}
