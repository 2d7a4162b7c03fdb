// Stand-in for the Compose runtime under the renamed classes that some decompiled Java callers use
// (composeruntime = androidx.compose.runtime); each member hands on to the real one.
package composeruntime

import androidx.compose.runtime.Composer

/** RecomposeScopeImplKt under its renamed class. */
object ChangedFlags {
    /** updateChangedFlags: the changed flags of a call composed again from its scope. */
    @JvmStatic
    fun update(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}

/** ComposablesKt under its renamed class. */
object CompositionHelper {
    /** currentCompositeKeyHash: the key hash of the caller's place. */
    @JvmStatic
    fun currentCompositeKeyHash(composer: Composer, changed: Int): Int = composer.compoundKeyHash

    /** invalidApplier. */
    @JvmStatic
    fun invalidApplier(): Nothing = androidx.compose.runtime.invalidApplier()
}
