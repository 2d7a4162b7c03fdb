/*
 * Disposal result for a Compose DisposableEffect; dispose detaches the stored observer from the
 * stored lifecycle, so both must be the instances originally registered.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class SearchRouteObserverDisposable(val lifecycle: Lifecycle, val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
