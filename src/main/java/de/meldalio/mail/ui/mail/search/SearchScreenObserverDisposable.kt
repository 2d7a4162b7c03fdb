/*
 * Disposal result for a Compose DisposableEffect; dispose removes the stored observer from the
 * stored lifecycle, which must be where it was added.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class SearchScreenObserverDisposable(
    val lifecycle: Lifecycle,
    val observer: LifecycleEventObserver
) :
    DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
