package app.compose.mail

/**
 * The fields of the compose screen that can hold the focus.
 */
enum class ComposeField {
    TO,
    CC,
    BCC,
    SUBJECT,
    BODY,
}
