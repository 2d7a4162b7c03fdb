/*
 * Lifecycle observer that mirrors each event into a Compose state and, on every resume, reports
 * the inbox folder's string form through onInboxSelected.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import folder.MailFolder

internal class SearchRouteObserver(
    val state: MutableState<Lifecycle.Event>,
    val onInboxSelected: (String) -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The state is written before the resume check, so readers already see ON_RESUME when
        // onInboxSelected runs.
        state.value = event

        // Switch back to the inbox whenever the screen is resumed
        if (event == Lifecycle.Event.ON_RESUME) {
            onInboxSelected(MailFolder.INBOX_FOLDER.toString())
        }
    }
}
