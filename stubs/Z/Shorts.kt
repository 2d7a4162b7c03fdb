// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// snackbar host state's type and the minimum interactive size local, as the decompiled callers
// reach them.
package Z

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Dp

/** SnackbarHostState under its short name: the type that holds it. */
interface N0_2

/** InteractiveComponentSizeKt under its short name. */
object X_2 {
    /** LocalMinimumInteractiveComponentSize. */
    @JvmStatic
    fun a(): ProvidableCompositionLocal<Dp> = LocalMinimumInteractiveComponentSize
}
