/*
 * Defines errors for the AppAuth flow: a sealed RuntimeException carrying a title and description,
 * two data-class variants, and a helper that logs an AuthorizationException and passes it on.
 */
package de.meldalio.mail.accountmanager.appauth

import net.openid.appauth.AuthorizationException
import timber.log.Timber

sealed class AppAuthException(open val errorTitle: String, open val errorDescription: String?) : RuntimeException() {

    data class ServerCommunicationException(override val errorTitle: String, override val errorDescription: String?) : AppAuthException(errorTitle, errorDescription)

    data class InvalidIdTokenException(override val errorDescription: String) : AppAuthException("Invalid ID Token", errorDescription)

    companion object {
        /**
         * Logs the details of [e] and returns it, or a [ServerCommunicationException] when there is none.
         */
        fun toException(title: String, e: AuthorizationException?): Exception {
            // For example, type 1, code 2, error "invalid_grant" and no description give "(1 / 2)
            // : invalid_grant : Unknown Error".
            val errorParts = ArrayList<String>().apply {
                e?.let { add("(${it.type} / ${it.code})") }
                e?.error?.let { add(it) }
                add(e?.errorDescription ?: "Unknown Error")
            }
            val errorText = errorParts.joinToString(" : ")
            Timber.tag("ContentValues").e(errorText)

            // A non-null e is returned as is; only a null e produces the title, with the
            // description always "Unknown Error".
            return e ?: ServerCommunicationException(
                errorTitle = title,
                errorDescription = errorParts.last(),
            )
        }
    }
}
