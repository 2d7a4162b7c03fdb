/*
 * Holds errorCode (default 5001), a required errorIdentifier and an optional errorMessage; only
 * code and message reach CustomException.
 */
package de.meldalio.mail.common.exceptions

data class QuotaSentTooManyMessagesException(override var errorCode: Int = 5001, var errorIdentifier: String?, var errorMessage: String? = null): CustomException(errorCode, errorMessage)
