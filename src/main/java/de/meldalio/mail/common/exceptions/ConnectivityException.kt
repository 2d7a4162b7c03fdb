package de.meldalio.mail.common.exceptions

/**
 * Exception thrown at connectivity issues.
 */
data class ConnectivityException(override var errorCode: Int = 1001) : CustomException(errorCode)
