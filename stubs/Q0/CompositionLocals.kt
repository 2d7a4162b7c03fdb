// Stand-in for Compose UI platform under its short names (Q0 = androidx.compose.ui.platform): the
// composition locals and the clipboard, as the decompiled callers reach them.
package Q0

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Density

/** CompositionLocalsKt under its short name. */
object X_2 {
    /** LocalClipboardManager. */
    @JvmStatic
    fun d(): ProvidableCompositionLocal<ClipboardManager> = LocalClipboardManager

    /** LocalDensity. */
    @JvmStatic
    fun e(): ProvidableCompositionLocal<Density> = LocalDensity

    /** LocalFocusManager. */
    @JvmStatic
    fun f(): ProvidableCompositionLocal<FocusManager> = LocalFocusManager
}

/** ClipboardManager under its short name: the members that the decompiled callers call. */
interface U_2 {
    /** Puts [text] on the clipboard. */
    fun c(text: androidx.compose.ui.text.AnnotatedString)
}
