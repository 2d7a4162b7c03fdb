package model

/**
 * The way a mail is answered from a list: the compose screen opens as a reply, a reply to all
 * recipients or a forward of the mail.
 */
enum class FolderInfo {
    REPLY,
    REPLY_ALL,
    FORWARD
}
