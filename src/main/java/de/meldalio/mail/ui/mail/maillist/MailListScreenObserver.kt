/*
 * Mirrors lifecycle events into Compose state. Each callback stores the latest event in
 * eventState, so composables that read that state recompose whenever the lifecycle moves.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class MailListScreenObserver(
    private val eventState: MutableState<Lifecycle.Event?>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        eventState.value = event
    }
}
