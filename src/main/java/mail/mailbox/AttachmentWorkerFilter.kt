/*
 * Wraps a collector and forwards only status mutations from the attachment download worker, so
 * events from other workers never reach downstream.
 */
package mail.mailbox

import app.attachments.WorkerRegistry
import app.attachments.WorkerType
import kotlinx.coroutines.flow.FlowCollector

internal class AttachmentWorkerFilter(private val downstream: FlowCollector<WorkerRegistry.WorkerStatusMutations>) :
        FlowCollector<WorkerRegistry.WorkerStatusMutations> {
    override suspend fun emit(value: WorkerRegistry.WorkerStatusMutations) {
        if (value.worker == WorkerType.AttachmentDownloadWorker) downstream.emit(value)
    }
}
