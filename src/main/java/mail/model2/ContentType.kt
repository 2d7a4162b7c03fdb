package mail.model2

/**
 * The format of a mail body, by its MIME type.
 */
enum class ContentType(val mimeType: String) {
    TEXT_PLAIN("text/plain"),
    TEXT_HTML("text/html"),
    TEXT_RICH("text/enriched");

    /** The MIME type, as the send request carries it. */
    val value: String
        get() = mimeType
}
