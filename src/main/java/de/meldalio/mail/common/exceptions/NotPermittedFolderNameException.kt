/*
 * As a data class, instances with equal code and message compare equal; the code defaults to 5001.
 */
package de.meldalio.mail.common.exceptions

data class NotPermittedFolderNameException(override var errorCode: Int = 5001,
                                                                      var errorMessage: String? = null
                                                                      ) : CustomException(errorCode , errorMessage)
