package app.compose.mail

/**
 * One option of the image resize dialog: the text shown and the text read out for it.
 */
data class ResizeOptionText(
    val displayText: String,
    val semanticsText: String,
)
