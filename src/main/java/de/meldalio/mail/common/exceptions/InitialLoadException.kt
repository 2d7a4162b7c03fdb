/*
 * Passes the fixed code 5001 to CustomException; errorMessage stays only on this class.
 */
package de.meldalio.mail.common.exceptions

data class InitialLoadException(val errorMessage : String? = null) : CustomException(5001)
