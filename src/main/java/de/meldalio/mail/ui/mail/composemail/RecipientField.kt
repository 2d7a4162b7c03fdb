package de.meldalio.mail.ui.mail.composemail

/**
 * The field of the compose screen that holds the focus.
 */
enum class RecipientField {
    TO,
    CC,
    BCC,
    SUBJECT,
    BODY
}
