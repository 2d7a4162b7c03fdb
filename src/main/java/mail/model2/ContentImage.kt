package mail.model2

/**
 * The image of a campaign dialog in dark and light design, with its description for readers.
 */
data class ContentImage(
    val urlDark: String,
    val urlLight: String,
    val altDescription: String
)
