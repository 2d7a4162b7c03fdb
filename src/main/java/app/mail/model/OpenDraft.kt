package app.mail.model

/**
 * A draft that the mailbox is to open in the composer, by its mail id.
 */
data class OpenDraft(val mailId: String)
