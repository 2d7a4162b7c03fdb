// Stand-in for Compose UI text input under its short names (e1 = androidx.compose.ui.text.input):
// KeyboardType, as the decompiled Kotlin callers reach it; each member hands on to the real one.
package e1

import androidx.compose.ui.text.input.KeyboardType

/** KeyboardType under its short name. */
class y_2 private constructor() {
    /** KeyboardType's companion under its short name. */
    companion object b {
        /** KeyboardType.Text. */
        fun c(): KeyboardType = KeyboardType.Text
    }
}
