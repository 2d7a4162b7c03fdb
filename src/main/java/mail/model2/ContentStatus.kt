package mail.model2

/**
 * Whether a piece of content, such as an attachment's file, is on the device, being loaded, or
 * could not be loaded. The name is what the stores keep.
 */
enum class ContentStatus {
    Available,
    Error,
    Loading,
    NotAvailable
}
