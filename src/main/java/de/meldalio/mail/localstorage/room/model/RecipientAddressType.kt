/*
 * Lists the recipient kinds to, cc and bcc, each with a lowercase string value that fromValue maps
 * back to the constant.
 */
package de.meldalio.mail.localstorage.room.model

enum class RecipientAddressType(val value: String) {
    TO("to"),
    CC("cc"),
    BCC("bcc");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "TO" or any unknown string throws
         * IllegalArgumentException with no message.
         */
        fun fromValue(value: String): RecipientAddressType {
            return when (value) {
                "to" -> TO
                "cc" -> CC
                "bcc" -> BCC
                else -> throw IllegalArgumentException()
            }
        }
    }
}
