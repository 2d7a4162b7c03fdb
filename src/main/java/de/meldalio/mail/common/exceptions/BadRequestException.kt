package de.meldalio.mail.common.exceptions

/**
 * Exception thrown at client-side errors.
 */
data class BadRequestException(override var errorCode: Int = 3001,
                               var errorIdentifier: String?=null,
                               val errorMessage: String?=null) : CustomException(errorCode)
