// Stand-in for material-icons under its short names (X = androidx.compose.material.icons.filled):
// the files of single filled icons, as the decompiled Java callers reach them; each hands on to the
// real one.
package X

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** InfoKt under its short name. */
object a_2 {
    /** Icons.Filled.Info. */
    @JvmStatic
    fun a(set: Icons.Filled): ImageVector = set.Info
}

/** CheckKt under its short name. */
object b_2 {
    /** Icons.Filled.Check. */
    @JvmStatic
    fun a(set: Icons.Filled): ImageVector = set.Check
}
