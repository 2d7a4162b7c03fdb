package app.uicommon.composable

/**
 * What the user can do from a message about an error: try again, or open the folder that the
 * attachments are saved to.
 */
enum class ErrorAction {
    Retry,
    NavigateToAttachmentStorageLocation,
}
