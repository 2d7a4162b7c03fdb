package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import sync.MailSyncer

/**
 * Syncs the mail id and folder name read from the current list state.
 */
suspend fun syncMailsForSelection(mailSyncer: MailSyncer, mailListState: State<MailListItem2>) {
    val mailId = getMailListState(mailListState).mailId
    val folder = getMailListState(mailListState).folder
    // An empty name is passed when no folder or folder name is available
    val folderName = folder?.name ?: ""
    mailSyncer.sync(mailId, folderName)
}
