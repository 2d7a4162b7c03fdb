// Stand-in for Compose UI (androidx.compose.ui.platform): the Android objects that a composition
// hands down: its context, configuration, view and lifecycle owner.
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

val LocalContext: ProvidableCompositionLocal<Context> = staticCompositionLocalOf { error("CompositionLocal LocalContext not present") }

val LocalConfiguration: ProvidableCompositionLocal<Configuration> = compositionLocalOf { error("CompositionLocal LocalConfiguration not present") }

val LocalView: ProvidableCompositionLocal<View> = staticCompositionLocalOf { error("CompositionLocal LocalView not present") }

val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner>
    get() = androidx.lifecycle.compose.LocalLifecycleOwner

/** [LocalConfiguration] under the short name that the decompiled Java callers use. */
fun f(): ProvidableCompositionLocal<Configuration> = LocalConfiguration

/** [LocalView] under the short name that the decompiled Java callers use. */
fun j(): ProvidableCompositionLocal<View> = LocalView

/** [LocalContext] under the short name that the decompiled Java callers use. */
fun g(): ProvidableCompositionLocal<Context> = LocalContext
