package app.auth

import android.util.Base64
import app.attachments.Analytics
import app.attachments.KeyValueStore
import app.attachments.QueryValidator
import app.loadstate.AccountIds
import app.loadstate.HttpStatusCodes
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.RefreshTokenFailedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.sync.LoginRepository
import net.openid.appauth.AuthorizationException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Gives each request an app-level Basic authorization header and, when the request is tagged with
 * an account, that account's user token. On a 401 or 403 it refreshes the token and retries the
 * request once with the new token.
 */
class TokenAuthInterceptor(
  private val tokenRepository: LoginRepository,
  private val logManager: Analytics,
  private val patternsParser: QueryValidator,
  private val nonPersistentSettings: KeyValueStore,
) : Interceptor {
  /**
   * Token-request errors that count as a forced logout; a refresh error's exception is matched
   * against these with ==.
   */
  val refreshErrors =
    listOf(
      AuthorizationException.TokenRequestErrors.INVALID_REQUEST, AuthorizationException.TokenRequestErrors.INVALID_GRANT
    )

  override fun intercept(chain: Interceptor.Chain): Response {
    val requestBuilder = chain.request().newBuilder()
    // Takes the account from the request's untyped tag or its AccountId-typed tag. With neither,
    // the empty id is used, which skips both the token header and the refresh-and-retry path.
    val accountId =
      (chain.request().tag() as? AccountId)
        ?: chain.request().tag(AccountId::class.java)
        ?: AccountIds.emptyAccountId()
    Timber.d("Login: accountId = '$accountId'")
    if (!accountId.isEmpty) {
      // runBlocking is needed because intercept runs synchronously on OkHttp's calling thread. A
      // result without a value turns into an empty token, which leads to the local login-required
      // answer below.
      val token = runBlocking { tokenRepository.logoutAccount(accountId).valueOrDefault("") }
      if (token.isNotEmpty()) {
        requestBuilder.addHeader(AppEventInteractionRepository.X_USER_TOKEN.f(), token)
      } else {
        // No user token available: answer locally and ask for a new login
        return runBlocking {
          // Login is flagged before the response is built; the synthetic response is never sent to
          // the network and carries the account id in its X-Require-Login header.
          tokenRepository.requireLogin(accountId)
          Response
            .Builder()
            .request(chain.request())
            .code(HttpStatusCodes.getUndefinedStatusCode())
            .protocol(Protocol.HTTP_2)
            .message("Refresh token expired, please login again")
            .body(with(ResponseBody) { "".toResponseBody() })
            .header("X-Require-Login", accountId.accountId)
            .build()
        }
      }
    }
    // parseBoolean gives true only for "true" in any case, so a missing header means false.
    val acceptByteHeader =
      java.lang.Boolean.parseBoolean(chain.request().header(AppEventInteractionRepository.ACCEPT_BYTE_DATA_ONLY.f()))
    // Byte-data requests get no JSON content headers, and the marker header is stripped so it
    // never reaches the server.
    if (acceptByteHeader) {
      requestBuilder
        .addHeader(AppEventInteractionRepository.AUTHORIZATION.f(), basicAuthHeader())
        .removeHeader(AppEventInteractionRepository.ACCEPT_BYTE_DATA_ONLY.f())
    } else {
      requestBuilder
        .addHeader(AppEventInteractionRepository.AUTHORIZATION.f(), basicAuthHeader())
        .addHeader(AppEventInteractionRepository.CONTENT_TYPE.f(), "application/json")
        .addHeader(AppEventInteractionRepository.ACCEPT.f(), "application/json")
    }
    val originalResponse = chain.proceed(requestBuilder.build())
    val responseCode: Int = originalResponse.code
    // Only 401 or 403 on a request with an account goes on to refresh. For example, a 500, or a
    // 401 with the empty account id, is returned unchanged.
    if ((responseCode != 401 && responseCode != 403) || accountId.isEmpty) {
      return originalResponse
    }
    Timber.w("Token expired for user, will commence a refresh")
    // This call blocks until the refresh has finished, so the token read next already reflects the
    // refresh.
    refreshAccessToken(accountId)
    return runBlocking {
      val newAccessToken = tokenRepository.logoutAccount(accountId).valueOrDefault("")
      // When no token is available after the refresh, the caller gets the original 401/403
      // response.
      if (newAccessToken.isBlank()) {
        return@runBlocking originalResponse
      }
      // Removing first leaves exactly one user-token header; the builder still holds the
      // authorization headers added earlier.
      val newRequest =
        requestBuilder
          .removeHeader(AppEventInteractionRepository.X_USER_TOKEN.f())
          .addHeader(AppEventInteractionRepository.X_USER_TOKEN.f(), newAccessToken)
          .build()
      // Closes the first response's body before the retry, since only the retried response is
      // returned.
      originalResponse.close()
      return@runBlocking chain.proceed(newRequest)
    }
  }

  /**
   * Runs at most one refresh at a time across all instances. The caller that flips the flag
   * launches the refresh on IO, and every caller, including that one, then waits until the flag is
   * cleared.
   */
  fun refreshAccessToken(accountId: AccountId) {
    // getAndSet returns the previous value, so only a caller that saw false launches a refresh.
    if (!RefreshGuard.refreshing.getAndSet(true)) {
      CoroutineScope(Dispatchers.IO).launch {
        try {
          val result = tokenRepository.checkLoginStatus(accountId)
          when (result) {
            is LoadResult.Error -> {
              val exception: Exception? = result.exception
              Timber.e(exception)
              val isForcedLogout = refreshErrors.any { error -> error == exception }
              val description = exception?.message ?: ""
              if (isForcedLogout) {
                tokenRepository.requireLogin(accountId)
                // A forced logout flags login, calls changePassword with an empty value, and also
                // calls loginAccount when the description passes isValidPhoneQuery.
                tokenRepository.changePassword(accountId, "")
                if (patternsParser.isValidPhoneQuery(description))
                  tokenRepository.loginAccount(accountId)
                Timber.w("Access token refresh failed for $accountId, requires a new login")
              } else {
                // True only when the exception is the ID-token validation error and its cause
                // carries exactly this issued-at message.
                val wrongDeviceTime =
                  exception == AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR &&
                    exception?.cause?.message ==
                    "Issued at time is more than 10 minutes before or after the current time"
                if (patternsParser.isValidEmailQuery(description) || wrongDeviceTime) {
                  nonPersistentSettings.put("wrong_device_time", true)
                }
                Timber.w(
                  "Access token refresh failed for $accountId, can possibly recover so not requiring a new login",
                )
              }
              // AppAuth exceptions report their code, error, description and type fields; other
              // exceptions report their message and stack trace instead.
              if (exception is AuthorizationException) {
                logManager.logHandledException(
                  RefreshTokenFailedException(),
                  mapOf(
                    "code" to exception.code,
                    "error" to (exception.error ?: ""),
                    "errorDescription" to (exception.errorDescription ?: ""),
                    "type" to exception.type,
                    "forcedLogout" to isForcedLogout,
                  ),
                )
              } else {
                logManager.logHandledException(
                  RefreshTokenFailedException(),
                  mapOf(
                    "code" to description,
                    "error" to (exception?.localizedMessage ?: ""),
                    "errorDescription" to (exception?.stackTrace ?: ""),
                    "type" to (exception ?: ""),
                    "forcedLogout" to isForcedLogout,
                  ),
                )
              }
            }

            else -> Timber.d("Access token refresh completed for $accountId")
          }
        } finally {
          // Runs even if checkLoginStatus throws, so waiters are always released. It holds the
          // monitor so a waiter cannot miss the notify between checking the flag and calling wait.
          synchronized(RefreshGuard) {
            RefreshGuard.refreshing.set(false)
            (RefreshGuard as java.lang.Object).notifyAll()
          }
        }
      }
    }
    // Block until the running refresh has finished
    synchronized(RefreshGuard) {
      // Looping re-checks the flag after each wakeup. If the refresh is already done, the flag is
      // false and there is no wait.
      while (RefreshGuard.refreshing.get()) {
        (RefreshGuard as java.lang.Object).wait()
      }
    }
  }

  fun basicAuthHeader(): String {
    val credentials = "<client-id>:<client-secret>"
    return try {
      // NO_WRAP keeps the encoded value on one line, with no trailing newline in the header.
      val encoded = Base64.encodeToString(credentials.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
      "Basic $encoded"
    } catch (e: IllegalArgumentException) {
      // Rethrows as an unchecked exception, since intercept declares none.
      throw RuntimeException(e)
    }
  }

  companion object {
    /**
     * A single object shared by all interceptors, serving as both the in-progress flag and the
     * monitor used for wait and notifyAll.
     */
    object RefreshGuard {
      val refreshing = AtomicBoolean(false)
    }
  }
}
