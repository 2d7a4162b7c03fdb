/*
 * Routes worker status mutations about attachment downloads to the view model. An added subject is
 * handled as a started download and a removed subject as a finished one.
 */
package mail.mailbox

import app.attachments.AttachmentDownloadInfo
import app.attachments.WorkerRegistry
import kotlinx.coroutines.flow.FlowCollector

internal class MessageEventHandler(private val controller: MailboxViewModel) : FlowCollector<WorkerRegistry.WorkerStatusMutations> {
    override suspend fun emit(value: WorkerRegistry.WorkerStatusMutations) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: WorkerRegistry.WorkerStatusMutations) {
        val startedJob = event.addedSubject
        // Both checks run on the same event, so a mutation carrying both subjects triggers both
        // handlers, start first.
        if (startedJob != null && startedJob is AttachmentDownloadInfo) controller.handleAttachmentDownload(startedJob)
        val endedJob = event.removedSubject
        if (endedJob != null && endedJob is AttachmentDownloadInfo) controller.handleAttachment(endedJob)
    }
}
