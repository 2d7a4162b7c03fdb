/*
 * Disposable effect result that detaches one observer from a given lifecycle when the Compose
 * effect leaves or restarts.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverHandle(private val lifecycle: Lifecycle, private val observer: LifecycleEventObserver) : DisposableEffectResult {

    /** Dispose of the observer when effect is recalculated. **/
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
