package mail.model2

/**
 * What a sent mail is: a new mail, a reply or a forward of a referenced mail.
 */
enum class MailType {
    NORMAL,
    REPLY,
    FORWARD
}
