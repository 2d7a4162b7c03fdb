package de.meldalio.mail.common.exceptions

/**
 * Exception thrown at errors occured while dealing with Contacts.
 */
data class ContactsException(override var errorCode: Int = 5001, var errorMessage: String? = null, override var cause: Throwable? = null) : CustomException(errorCode, errorMessage, cause)
