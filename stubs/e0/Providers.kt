// Stand-in for the Compose runtime under its short names (e0 = androidx.compose.runtime):
// CompositionLocalProvider and ProvidedValue's stability flags, as the decompiled Java callers
// reach them; each member hands on to the real one.
package e0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue

/** CompositionLocalKt under its short name. */
object w_2 {
    /** CompositionLocalProvider of one value. */
    @JvmStatic
    @Composable
    fun a(value: ProvidedValue<*>, content: @Composable () -> Unit) {
        CompositionLocalProvider(value, content)
    }
}

/** ProvidedValue under its short name. */
object B0_2 {
    /** ProvidedValue's stability flags. */
    @JvmField
    val i: Int = 0
}
