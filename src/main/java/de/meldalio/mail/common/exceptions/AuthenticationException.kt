package de.meldalio.mail.common.exceptions

/**
 * Exception thrown at authentication errors.
 */
data class AuthenticationException(override var errorCode: Int = 2001,
                                   val exception: Exception? = null) : CustomException(errorCode, cause = exception)
