package mail.model2

/**
 * One MIME header of an attachment's part: its name and value.
 */
data class HeaderFieldEntity(val name: String, val value: String)
