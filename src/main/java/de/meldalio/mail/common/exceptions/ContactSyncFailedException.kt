/*
 * Wraps a contact sync failure; both message and cause may be null.
 */
package de.meldalio.mail.common.exceptions

class ContactSyncFailedException(message: String?, cause: Throwable?) : Exception(message, cause)
