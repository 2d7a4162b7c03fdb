package app.compose

import mail.model2.MailEntity

/**
 * The mail that a reply or forward quotes, shown below the new text; null until it is loaded.
 */
data class PreviousMessageData(
    val mail: MailEntity? = null,
    val isExpanded: Boolean = false,
)
