/*
 * Unlike its siblings, every field has a default: errorCode 4001, identifier and message null.
 */
package de.meldalio.mail.common.exceptions

data class ServerSideException(
        override var errorCode: Int = 4001,
        var errorIdentifier: String? = null,
        var errorMessage: String? = null
) : CustomException(errorCode, errorMessage)
