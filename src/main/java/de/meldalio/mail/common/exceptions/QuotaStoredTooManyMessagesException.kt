/*
 * Same shape: errorIdentifier has no default and must be passed, even as null, and it is kept only
 * here.
 */
package de.meldalio.mail.common.exceptions

data class QuotaStoredTooManyMessagesException(override var errorCode: Int = 5001, var errorIdentifier: String?, var errorMessage: String? = null): CustomException(errorCode, errorMessage);
