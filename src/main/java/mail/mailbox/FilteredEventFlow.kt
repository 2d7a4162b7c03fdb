/*
 * Presents the upstream as a flow whose every collect wraps the caller's collector in
 * AttachmentWorkerFilter, so only attachment download worker events arrive.
 */
package mail.mailbox

import app.attachments.WorkerRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredEventFlow(private val upstream: Flow<WorkerRegistry.WorkerStatusMutations>) :
        Flow<WorkerRegistry.WorkerStatusMutations> {
    override suspend fun collect(collector: FlowCollector<WorkerRegistry.WorkerStatusMutations>) {
        upstream.collect(AttachmentWorkerFilter(collector))
    }
}
