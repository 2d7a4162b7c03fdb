// Stand-in for Compose UI resources under their short names (U0 = androidx.compose.ui.res), as the
// decompiled Java callers reach them; each member hands on to the real one.
package U0

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

/** ColorResources_androidKt under its short name. */
object b_2 {
    /** colorResource, as Color's long value. */
    @JvmStatic
    @Composable
    fun a(id: Int): Long = colorResource(id).value.toLong()
}

/** StringResources_androidKt under its short name. */
object h_2 {
    /** stringResource. */
    @JvmStatic
    @Composable
    fun b(id: Int): String = stringResource(id)
}

/** VectorResources_androidKt under its short name. */
object i_2 {
    /** vectorResource. */
    @JvmStatic
    @Composable
    fun b(companion: ImageVector.Companion, id: Int): ImageVector = companion.vectorResource(id)
}
