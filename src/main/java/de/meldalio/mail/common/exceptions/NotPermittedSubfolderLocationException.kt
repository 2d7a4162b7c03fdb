/*
 * Gives CustomException a code, 5001 unless overridden, and an optional message.
 */
package de.meldalio.mail.common.exceptions

data class NotPermittedSubfolderLocationException(override var errorCode: Int = 5001,
        var errorMessage: String? = null
) : CustomException(errorCode, errorMessage )
