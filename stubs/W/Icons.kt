// Stand-in for material-icons under its short names (W = androidx.compose.material.icons): the
// icon sets, as the decompiled Java callers reach them.
package W

import androidx.compose.material.icons.Icons

/** Icons.Filled under its short name. */
object a_2 {
    /** The filled icon set. */
    @JvmField
    val a: Icons.Filled = Icons.Filled
}
