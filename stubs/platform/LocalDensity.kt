// Stand-in for Compose UI (androidx.compose.ui.platform) under a made-up name: the LocalDensity
// composition local, as some decompiled Java callers reach it.
package platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Density

/** LocalDensity under its made-up holder. */
object LocalDensity {
    /** The composition local of the screen's density. */
    @JvmStatic
    fun getLocal(): ProvidableCompositionLocal<Density> = androidx.compose.ui.platform.LocalDensity
}
