/*
 * Carries an error code, 5001 unless given, and an optional message, both handed to
 * CustomException.
 */
package de.meldalio.mail.common.exceptions

data class FolderAlreadyExistsException(override var errorCode: Int = 5001 ,
                                                                  var errorMessage: String? = null
                                                                  ) : CustomException(errorCode, errorMessage )
