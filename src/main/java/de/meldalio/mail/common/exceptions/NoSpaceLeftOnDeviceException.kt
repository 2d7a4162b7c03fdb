/*
 * Requires a non-null cause that overrides the inherited one and goes to CustomException with code
 * 5001 by default.
 */
package de.meldalio.mail.common.exceptions

data class NoSpaceLeftOnDeviceException(override var errorCode: Int = 5001,
                                                                   var errorMessage: String? = null,
                                                                   override var cause : Throwable): CustomException(errorCode, errorMessage, cause)
