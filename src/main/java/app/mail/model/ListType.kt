package app.mail.model

/**
 * The screen the mailbox shows: the folder list, a folder's mail list, or one mail.
 */
enum class ListType {
    FolderList,
    MailList,
    MailDetail,
}
