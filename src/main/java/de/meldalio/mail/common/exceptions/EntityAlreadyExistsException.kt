package de.meldalio.mail.common.exceptions

/**
 * Exception thrown at occurrences of any existing entity.
 */
data class EntityAlreadyExistsException(override var errorCode: Int = 5001, var errorMessage: String? = null) : CustomException(errorCode, errorMessage)
