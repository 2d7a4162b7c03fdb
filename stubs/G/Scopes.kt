// Stand-in for Compose foundation layout under its short names (G = androidx.compose.foundation.layout):
// the scope types that the decompiled callers hold.
package G

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** BoxScope under its short name: the type that holds one. */
interface h_2 {
    /** align. */
    fun a(modifier: Modifier, alignment: Alignment): Modifier
}
