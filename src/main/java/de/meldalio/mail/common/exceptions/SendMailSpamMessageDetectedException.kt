/*
 * errorIdentifier must be supplied, even as null; code (default 5001) and message go to
 * CustomException.
 */
package de.meldalio.mail.common.exceptions

data class SendMailSpamMessageDetectedException(override var errorCode: Int = 5001, var errorIdentifier: String?, var errorMessage: String? = null): CustomException(errorCode, errorMessage);
