// Stand-in for the Compose runtime's saveable state under its short names (o0 =
// androidx.compose.runtime.saveable), as the decompiled callers reach it.
package o0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveableShort

/** RememberSaveableKt under its short name. */
object c_2 {
    /** rememberSaveable. */
    @JvmStatic
    @Composable
    fun c(inputs: Array<Any?>, saver: Saver<Any, out Any>? = null, key: String? = null, init: () -> Any): Any =
        rememberSaveableShort(inputs, saver, key, init)
}
