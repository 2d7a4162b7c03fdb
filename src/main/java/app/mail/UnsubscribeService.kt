/*
 * Carries out an unsubscribe for one message link, choosing by the link's UnsubscribeMethod. Http
 * links are returned to the caller, and Mailto links go to the mail repository with the account's
 * id and email. OneClick links get a form POST run on the injected dispatcher. Only the Http case
 * returns a value, and every other path, including a missing method, returns null.
 */
package app.mail

import logging.Logger as AppLogger
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mail.model2.AccountEntity
import mail.model2.LinkAction
import mail.model2.UnsubscribeMethod
import mail.sync.MailRepository
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class UnsubscribeService constructor(
    private val mailRepository: MailRepository,
    private val dispatcher: CoroutineDispatcher
) {
    private suspend fun sendMailtoUnsubscribe(accountId: AccountId, email: String, uri: String) {
        mailRepository.setMailLabel(accountId, email, uri)
    }

    private suspend fun oneClickUnsubscribe(url: String) {
        try {
            // The blocking execute call runs on the dispatcher. Any exception, such as a network
            // error or an invalid URL, is logged and swallowed, so the caller gets no sign of
            // failure.
            withContext(dispatcher) {
                val client = OkHttpClient()
                // The POST is sent with the one-click form field.
                val body = FormBody.Builder().add("List-Unsubscribe", "One-Click").build()
                val request = Request.Builder().url(url).post(body).build()
                val response = client.newCall(request).execute()
                AppLogger.info(
                    "ONE_CLICK unsubscribe: " + response.code + " => " + response.body
                        ?.string()
                )
                // Closed after the body has been read for the log.
                response.close()
            }
        } catch (error: Exception) {
            AppLogger.error("ONE_CLICK unsubscribe failed: $error")
        }
    }

    suspend fun unsubscribe(
        account: AccountEntity,
        link: LinkAction
    ): String? {
        val unsubscribeMethod = link.type ?: run {
            AppLogger.error("No unsubscribe method defined")
            return null
        }

        when (unsubscribeMethod) {
            UnsubscribeMethod.Http -> {
                return link.uri
            }
            UnsubscribeMethod.Mailto -> {
                sendMailtoUnsubscribe(account.toAccountId(), account.email, link.uri)
            }
            UnsubscribeMethod.OneClick -> {
                oneClickUnsubscribe(link.uri)
            }
        }
        return null
    }
}
