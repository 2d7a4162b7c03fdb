package de.meldalio.mail.common.exceptions

/**
 * All arguments default, so TelekomGeneralException() builds one with errorCode 5001.
 */
data class TelekomGeneralException(override var errorCode: Int = 5001, var errorIdentifier: String? = null, var errorMessage: String? = null): CustomException(errorCode, errorMessage) {
    /**
     * Callers that name only the code and the message use this one.
     */
    constructor(errorCode: Int = 5001, message: String?) : this(errorCode, null, message)
}
