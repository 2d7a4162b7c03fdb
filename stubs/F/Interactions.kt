// Stand-in for Compose foundation interactions under their short names (F =
// androidx.compose.foundation.interaction), as the decompiled Java callers reach them.
package F

import androidx.compose.foundation.interaction.MutableInteractionSource

/** MutableInteractionSourceKt under its short name. */
object k_2 {
    /** MutableInteractionSource. */
    @JvmStatic
    fun a(): MutableInteractionSource = MutableInteractionSource()
}
