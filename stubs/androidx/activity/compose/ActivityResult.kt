// Stand-in for activity-compose (androidx.activity.compose): activity-result launchers registered
// while composed.
@file:JvmName("ActivityResultRegistryKt")

package androidx.activity.compose

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityOptionsCompat

/** A launcher whose real launcher is registered while its composable is composed. */
class ManagedActivityResultLauncher<I, O> internal constructor(private val resultContract: ActivityResultContract<I, O>) :
    ActivityResultLauncher<I>() {
    internal var launcher: ActivityResultLauncher<I>? = null

    override fun launch(input: I, options: ActivityOptionsCompat?) {
        launcher?.launch(input, options) ?: error("Launcher has not been initialized")
    }

    override fun unregister() = throw UnsupportedOperationException("Registration is managed by the composition")

    override fun getContract(): ActivityResultContract<I, *> = resultContract

    /** launch(input) under its short name. */
    fun a(input: I) = launch(input)
}

@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> {
    val currentOnResult = rememberUpdatedState(onResult)
    // The key is only remembered, so it is new after the activity is recreated; activity-compose
    // keeps it in rememberSaveable.
    val key = remember { java.util.UUID.randomUUID().toString() }
    val context = LocalContext.current
    var c: android.content.Context? = context
    while (c != null && c !is ActivityResultRegistryOwner) c = (c as? android.content.ContextWrapper)?.baseContext
    // No owner among the context's wrappers leaves nothing registered, whereas activity-compose
    // throws at once.
    val registry = (c as? ActivityResultRegistryOwner)?.activityResultRegistry
    val launcher = remember { ManagedActivityResultLauncher(contract) }
    DisposableEffect(registry, key, contract) {
        launcher.launcher = registry?.register(key, contract) { currentOnResult.value(it) }
        onDispose { launcher.launcher?.unregister() }
    }
    return launcher
}

/** rememberLauncherForActivityResult under its short name. */
@Composable
@JvmName("a")
fun <I, O> rememberLauncherForActivityResultShort(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> =
    rememberLauncherForActivityResult(contract, onResult)
