/*
 * For database open failures: a text reason plus a required underlying cause.
 */
package de.meldalio.mail.common.exceptions

class DatabaseOpeningException(val reason: String, val exception: Exception) : Exception(reason, exception)
