/*
 * Observes the route's lifecycle. Every event is stored in eventState, and only ON_RESUME triggers
 * further work. On resume it selects the inbox folder, marks the view model active and updates the
 * list. Unless skipSync is set, it also starts a background sync for the account when the shown
 * folder is the inbox.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import folder.MailFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sync.MailSyncer

class MailListRouteObserver(
    private val eventState: MutableState<Lifecycle.Event?>,
    private val onFolderSelected: (folderId: String) -> Unit,
    private val viewModel: MailListViewModel,
    private val skipSync: Boolean,
    private val scope: CoroutineScope,
    private val mailListState: State<MailListUiState>,
    private val syncer: MailSyncer,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        eventState.value = event

        if (event == Lifecycle.Event.ON_RESUME) {
            onFolderSelected(MailFolder.INBOX_FOLDER.toString())
            viewModel.setActive(true)
            viewModel.updateList(false, true)

            // Sync the account when resuming on the inbox
            if (!skipSync && mailListState.getMailListState().folderId == "INBOX") {
                // The sync runs in scope without blocking this callback. The account is read when
                // the coroutine runs, and the sync stops if scope is cancelled.
                scope.launch {
                    syncer.sync(mailListState.getMailListState().account)
                }
            }
        }
    }
}
