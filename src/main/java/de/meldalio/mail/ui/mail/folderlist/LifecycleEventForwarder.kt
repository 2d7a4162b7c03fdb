package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Helper [LifecycleEventObserver] that forwards lifecycle events to the hosting Compose screen.
 */
internal class LifecycleEventForwarder(
    private val state: MutableState<Lifecycle.Event>
) : LifecycleEventObserver {

    /**
     * Triggered whenever the lifecycle event of the hosting [LifecycleOwner] changes.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every event, including ON_DESTROY, is stored, so Compose readers of this state recompose
        // with the latest event.
        state.value = event
    }
}
