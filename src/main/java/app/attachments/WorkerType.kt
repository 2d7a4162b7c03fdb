package app.attachments

/**
 * The kinds of background work whose subjects [WorkerRegistry] tracks.
 */
enum class WorkerType {
    AttachmentDownloadWorker,
    PushLocalDraftWorker,
}
