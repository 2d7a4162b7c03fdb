// Stand-in for Material 3 Compose (androidx.compose.material3): the minimum size of interactive
// components. The stand-in lays out nothing, so the size is provided and read, not applied.
@file:JvmName("InteractiveComponentSizeKt")

package androidx.compose.material3

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp

/** The minimum size of an interactive component; Dp.Unspecified turns the minimum off. */
val LocalMinimumInteractiveComponentSize: ProvidableCompositionLocal<Dp> = staticCompositionLocalOf { Dp(48f) }
