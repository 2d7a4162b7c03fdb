/*
 * Forwards code 2001 by default, an optional message and a required but nullable inner cause to
 * CustomException.
 */
package de.meldalio.mail.common.exceptions

data class InvalidIdTokenException(override var errorCode: Int = 2001,
                                                              var errorMessage: String? = null,
                                                              var innerException: Throwable?): CustomException(errorCode, errorMessage, innerException)
