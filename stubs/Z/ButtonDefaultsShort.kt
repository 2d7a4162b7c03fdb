// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// button defaults, as the decompiled Java callers reach them; each hands on to the real stand-in.
package Z

import androidx.compose.material3.ButtonDefaults

/** ButtonDefaults under its short name. */
object X0_2 {
    /** The instance, as the decompiled Java callers reach it. */
    @JvmField
    val a: X0_2 = this

    /** ButtonDefaults.IconSize, as the plain value Java holds. */
    fun d(): Float = ButtonDefaults.IconSize.value
}
