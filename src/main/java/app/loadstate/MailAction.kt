package app.loadstate

/**
 * What the composer does with the mail it opens: answer its sender, answer all, forward it, or
 * call a sent mail back.
 */
enum class MailAction {
    REPLY,
    REPLY_ALL,
    FORWARD,
    RECALL,
}
