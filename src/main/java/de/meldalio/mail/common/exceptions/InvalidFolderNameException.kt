/*
 * Hands an overridable code, default 5001, and an optional message to CustomException.
 */
package de.meldalio.mail.common.exceptions

data class InvalidFolderNameException(override var errorCode: Int = 5001,
        var errorMessage: String? = null
) : CustomException(errorCode, errorMessage )
