package de.meldalio.mail.ui.mail.maillist

/**
 * How the compose screen opens for a mail chosen in the list: as a reply, a reply to all or a
 * forward.
 */
enum class ComposeMode {
    REPLY,
    REPLY_ALL,
    FORWARD
}
