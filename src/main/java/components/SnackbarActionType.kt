package components

/** What the action of a snackbar does: retry the failed work, or open where attachments are stored. */
enum class SnackbarActionType {
    Retry,
    NavigateToAttachmentStorageLocation,
}
