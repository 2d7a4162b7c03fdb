package app.compose.mail

import androidx.lifecycle.q_2
import androidx.lifecycle.t_2
import e0.J_2

/**
 * Holds the exact observer, so dispose passes back that same instance.
 */
class LifecycleObserverDisposable(
    private val owner: t_2,
    private val observer: q_2,
) : J_2 {
    override fun dispose() {
        owner.w().d(observer)
    }
}
