/*
 * Same as siblings: errorCode defaults to 5001, errorIdentifier stays here.
 */
package de.meldalio.mail.common.exceptions

data class SendMailUserBlockedException(override var errorCode: Int = 5001, var errorIdentifier: String?, var errorMessage: String? = null): CustomException(errorCode, errorMessage);
