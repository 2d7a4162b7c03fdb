/*
 * Wraps a required exception, keeping it both as the Throwable cause and as a property.
 */
package de.meldalio.mail.common.exceptions

class ResyncRequiredException(val exception: Exception) : Exception(exception)
