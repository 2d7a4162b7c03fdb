/*
 * Exception holding only a text reason for a blocked folder clear.
 */
package de.meldalio.mail.common.exceptions

class ClearFolderBlockedException(reason: String) : Exception(reason)
