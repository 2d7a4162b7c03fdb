/*
 * Wraps an error code, default 5001, and an optional message for CustomException.
 */
package de.meldalio.mail.common.exceptions

data class MailNotExistException(override var errorCode: Int = 5001,
                                                           var errorMessage: String? = null
) : CustomException(errorCode, errorMessage)
