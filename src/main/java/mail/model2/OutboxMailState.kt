package mail.model2

/**
 * Where a mail in the outbox stands: waiting while offline, being sent, sent, failed, or left
 * over from an earlier run. The name is what the stores keep.
 */
enum class OutboxMailState {
    OFFLINE_PENDING,
    IN_PROGRESS,
    FROM_PROGRESS_SUCCESS,
    FROM_PROGRESS_FAILURE,
    STALE
}
