// Stand-in for Compose UI (o1 = androidx.compose.ui.window) under its short names: the
// DialogWindowProvider that a dialog's view parent may be. The stand-in shows no window, so no
// view parent is one and callers take the no-window path.
package o1

import android.view.Window

/** DialogWindowProvider under its short name. */
interface k_2 {
    /** window. */
    fun a(): Window
}
