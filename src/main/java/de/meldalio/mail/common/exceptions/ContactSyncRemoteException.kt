/*
 * Contact sync remote failure: the message is required, the cause is optional.
 */
package de.meldalio.mail.common.exceptions

class ContactSyncRemoteException(message: String, cause: Throwable?) : Exception(message, cause)
