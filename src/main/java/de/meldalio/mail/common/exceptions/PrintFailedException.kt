package de.meldalio.mail.common.exceptions

/**
 * An Exception that is thrown if printing failed.

 * @param reason the reason of the failure

 * @param exception the exception that caused the failure
 */
class PrintFailedException(val reason: String, val exception: Exception) : Exception(reason, exception)
