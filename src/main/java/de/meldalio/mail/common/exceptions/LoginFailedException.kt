package de.meldalio.mail.common.exceptions

/**
 * An Exception that is thrown if the user could not log in correctly.

 * @param reason the reason of the failure
 * *
 * @param exception the exception that caused the failure
 */
class LoginFailedException(val reason: String, val exception: Exception) : Exception(reason, exception)
