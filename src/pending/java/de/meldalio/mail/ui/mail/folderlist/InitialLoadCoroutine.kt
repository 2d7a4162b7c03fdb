/*
 * Suspends while syncing the account held in state; the account must be non-null.
 */
package de.meldalio.mail.ui.mail.folderlist

import sync.MailSyncer
import androidx.compose.runtime.State

suspend fun initialLoadCoroutine(syncer: MailSyncer, state: State<FolderListState>) {
    syncer.syncAccount(state.value.account!!)
}
