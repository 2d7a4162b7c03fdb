// Stand-in for Compose UI text input (androidx.compose.ui.text.input) under its short names (e1), as
// the decompiled Kotlin callers use them: KeyboardType's companion as y_2.
package e1

import androidx.compose.ui.text.input.KeyboardType

/** KeyboardType under its short name. */
class y_2 private constructor() {
    /** KeyboardType's companion. */
    class Types internal constructor() {
        /** KeyboardType.Text. */
        fun c(): KeyboardType = KeyboardType.Text
    }

    companion object {
        @JvmField
        val b = Types()
    }
}
