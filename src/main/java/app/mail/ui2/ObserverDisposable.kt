package app.mail.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * Keeps the observable and observer paired so dispose detaches that same observer.
 */
class ObserverDisposable(
    val observable: Lifecycle,
    val observer: LifecycleObserver
) : DisposableEffectResult {

    override fun dispose() {
        // Unregisters the observer when the effect leaves the composition.
        observable.removeObserver(observer)
    }
}
