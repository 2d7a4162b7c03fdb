/*
 * Disposable effect result that removes an observer from the owner's lifecycle, reading
 * owner.lifecycle at dispose time rather than holding the lifecycle itself.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverRemovalHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    /** Dispose of the observer when effect is recalculated. **/
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
