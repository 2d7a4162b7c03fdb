// Stand-in for Compose UI resources under their short names (U0 = androidx.compose.ui.res), as the
// decompiled Java callers reach them; each member hands on to the real one.
package U0

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

/** ColorResources_androidKt under its short name. */
object b_2 {
    /** colorResource, as Color's long value. */
    @JvmStatic
    @Composable
    fun a(id: Int): Long = colorResource(id).value.toLong()
}
