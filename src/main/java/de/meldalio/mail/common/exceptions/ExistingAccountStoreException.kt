/*
 * Default 5001 is not a fixed code, so errorMessage or the generic fallback becomes the message.
 */
package de.meldalio.mail.common.exceptions

data class ExistingAccountStoreException(override var errorCode: Int = 5001, var errorMessage: String? = null) : CustomException(errorCode, errorMessage)
