package de.meldalio.mail.ui.mail.composemail

/**
 * The address field a picked recipient suggestion goes into.
 */
enum class AddressType {
    TO,
    BCC
}
