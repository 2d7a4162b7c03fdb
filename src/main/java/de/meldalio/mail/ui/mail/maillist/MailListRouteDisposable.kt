/*
 * Returned from a Compose DisposableEffect. When the effect is disposed, it removes the observer
 * from the lifecycle, so the observer stops receiving events after the route leaves composition.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class MailListRouteDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
