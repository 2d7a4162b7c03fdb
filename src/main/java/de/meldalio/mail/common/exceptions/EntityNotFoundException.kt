package de.meldalio.mail.common.exceptions

/**
 * Exception thrown at occurrences of any entity is absent.
 */
data class EntityNotFoundException(override var errorCode: Int = 5001, var errorMessage: String? = null) : CustomException(errorCode, errorMessage)
