/*
 * Pairs a text reason with a required underlying exception as the cause.
 */
package de.meldalio.mail.common.exceptions

class DatabaseClearedException(val reason: String, val exception: Exception) : Exception(reason, exception)
