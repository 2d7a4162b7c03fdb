// Stand-in for the Compose runtime under its short names (e0 = androidx.compose.runtime): the
// composer, restart scope, local map and mutable state types that the decompiled callers name,
// each the real type under another name.
package e0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope

/** The composer (androidx.compose.runtime.Composer). */
interface l_2 : Composer {
    companion object {
        /** The composer's companion, holding the empty slot value. */
        @JvmField
        val a: Composer.Companion = Composer.Companion
    }
}

/** The restart scope a composer hands back at the end of a restart group. */
interface Q0_2 : ScopeUpdateScope {
    /** [updateScope] under its short name. */
    fun a(block: (Composer, Int) -> Unit) = updateScope(block)
}

/** The CompositionLocal values at a place (androidx.compose.runtime.CompositionLocalMap). */
interface x_2 : CompositionLocalMap

/** A mutable state (androidx.compose.runtime.MutableState). */
interface n0_2<T> : MutableState<T>
