package app.compose

/**
 * The recipient fields of the composer.
 */
enum class RecipientType {
    TO,
    CC,
    BCC,
}
