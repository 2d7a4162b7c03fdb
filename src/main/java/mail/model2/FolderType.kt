package mail.model2

/**
 * A folder is either one of the mailbox's standard folders (inbox, sent, ...) or one the user
 * made.
 */
enum class FolderType {
    STANDARD,
    CUSTOM
}
