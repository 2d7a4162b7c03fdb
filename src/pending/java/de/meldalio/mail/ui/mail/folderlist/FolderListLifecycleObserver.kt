/*
 * On each resume, selects the folder list and, when showInbox is set and the state's folder is
 * INBOX, also selects the inbox. It then marks the screen active and, under the same inbox
 * condition plus a non-null account, launches an account sync in the given scope. Other lifecycle
 * events are ignored.
 */
package de.meldalio.mail.ui.mail.folderlist

import sync.MailSyncer
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import folders.MailFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FolderListLifecycleObserver(
    private val onSelectFolder: (String) -> Unit,
    private val showInbox: Boolean,
    private val viewModel: FolderListViewModel,
    private val scope: CoroutineScope,
    private val state: State<FolderListState>,
    private val syncer: MailSyncer
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        onSelectFolder(MailFolder.FOLDER_LIST.toString())
        // The folder is read from the state after the first onSelectFolder call, so any state
        // change that call makes affects this check.
        if (showInbox && state.value.folder == "INBOX") {
            onSelectFolder(MailFolder.INBOX_FOLDER.toString())
        }
        viewModel.setScreenActive(true)
        if (showInbox && state.value.folder == "INBOX" && state.value.account != null) {
            scope.launch { syncer.syncAccount(state.value.account!!) }
        }
    }
}
