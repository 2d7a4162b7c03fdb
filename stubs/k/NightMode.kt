// Stand-in for AppCompat under its short names (k = androidx.appcompat.app): AppCompatDelegate's
// night mode, as the decompiled Java callers read it; it hands on to the real one.
package k

import androidx.appcompat.app.AppCompatDelegate

/** AppCompatDelegate under its short name. */
object e_2 {
    /** getDefaultNightMode. */
    @JvmStatic
    fun o(): Int = AppCompatDelegate.getDefaultNightMode()
}
