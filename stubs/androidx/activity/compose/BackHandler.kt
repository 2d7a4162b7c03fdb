// Stand-in for activity-compose (androidx.activity.compose): handles back presses while composed.
@file:JvmName("BackHandlerKt")

package androidx.activity.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/** Calls [onBack] on a back press while [enabled]. */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack = rememberUpdatedState(onBack)
    val callback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack.value()
            }
        }
    }
    SideEffect { callback.isEnabled = enabled }
    val owner = findOwner(LocalContext.current)
    DisposableEffect(owner) {
        // Added without a lifecycle owner, and skipped when none is found; activity-compose ties
        // the callback to the lifecycle owner and throws without a dispatcher owner.
        owner?.onBackPressedDispatcher?.addCallback(callback)
        onDispose { callback.remove() }
    }
}

/** [BackHandler] under the short name that the decompiled Java callers use. */
@Composable
@JvmName("a")
fun shortBackHandler(enabled: Boolean = true, onBack: () -> Unit) = BackHandler(enabled, onBack)

internal fun findOwner(context: android.content.Context): OnBackPressedDispatcherOwner? {
    var c: android.content.Context? = context
    while (c != null) {
        if (c is OnBackPressedDispatcherOwner) return c
        c = (c as? android.content.ContextWrapper)?.baseContext
    }
    return null
}
