package app.mail.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.m_2
import androidx.lifecycle.q_2

/**
 * Keeps the observable and observer paired so dispose detaches that same observer.
 */
class ObserverDisposable(
    val observable: m_2,
    val observer: q_2
) : DisposableEffectResult {

    override fun dispose() {
        // Unregisters the observer when the effect leaves the composition.
        observable.d(observer)
    }
}
