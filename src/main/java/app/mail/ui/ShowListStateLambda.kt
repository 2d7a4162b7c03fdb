/*
 * Turns each ListType into the flag passed to checkAppReviewAllowed: only FolderList and MailList
 * pass true, and any other type passes false.
 */
package app.mail.ui

import app.mail.model.ListType
import mail.drawer.OutboxViewModel

private class ShowListStateLambda(private val outboxViewModel: OutboxViewModel) :
    suspend (ListType) -> Unit {
    override suspend fun invoke(state: ListType) {
        outboxViewModel.checkAppReviewAllowed(
            state == ListType.FolderList ||
                state == ListType.MailList
        )
    }
}
