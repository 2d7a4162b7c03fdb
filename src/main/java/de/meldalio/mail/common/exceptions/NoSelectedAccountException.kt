/*
 * Both the code, which defaults to 5001, and the optional message go to CustomException.
 */
package de.meldalio.mail.common.exceptions

data class NoSelectedAccountException(override var errorCode: Int = 5001,
                                                                 var errorMessage: String? = null) : CustomException(errorCode , errorMessage)
