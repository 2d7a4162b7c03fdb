// Stand-in for the Compose runtime under a made-up name (runtime = androidx.compose.runtime): the
// changed flags of a call composed again from its restart scope, handing on to the runtime.
package runtime

/** RecomposeScopeImplKt's updateChangedFlags, as the decompiled Java callers name it. */
object ChangedFlags {
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic
    fun update(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
