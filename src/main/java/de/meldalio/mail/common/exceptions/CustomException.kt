/*
 * The message is fixed from errorCode at construction, so later errorCode changes leave it
 * unchanged.
 */
package de.meldalio.mail.common.exceptions

/**
 * Custom exception class.
 */
open class CustomException(open var errorCode: Int,
                           var errorMsg: String? = null,
                           cause: Throwable? = null) : Exception(when (errorCode) {
    /**
     * Codes 1001 to 4001 ignore errorMsg; other codes use errorMsg or a generic fallback.
     */
    1001 -> "Keine Internetverbindung"
    2001 -> "Nicht authentifiziert"
    3001 -> "Clientseitiger Fehler"
    4001 -> "Serverseitiger Fehler"
    else -> errorMsg ?: "Etwas ist schief gelaufen"
}, cause)
