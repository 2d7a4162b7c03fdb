package app.compose.mail

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import e0.J_2

/**
 * Holds the exact observer, so dispose passes back that same instance.
 */
class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : J_2 {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
