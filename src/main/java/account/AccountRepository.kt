/*
 * Connects an OAuth sign-in flow (the AppAuth library, through appAuthService) to on-device
 * account storage (androidAccountManager) behind the MailFlow interface. Login runs in order:
 * buildAuthIntent creates the authorization intent, and handleAuthResponse later parses the
 * returned Intent. It then exchanges the code, refreshes the tokens, stores them and returns an
 * AccountInfo. startSessionKickstart and refreshAccount read the stored refresh token, get new
 * tokens from appAuthService and write them back through addAccount. Most other methods pass one
 * call straight to androidAccountManager, and the methods wrapped in try report failures as
 * LoadResult.Error instead of throwing.
 */
package account

import de.meldalio.mail.accountmanager.appauth.AppAuthService
import de.meldalio.mail.common.exceptions.InvalidIdTokenException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import mapper.AccountMapper
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
import app.loadstate.LoadResult
import android.accounts.Account
import android.content.Intent
import android.net.Uri
import app.account2.AccountInfo
import java.net.URLEncoder
import java.util.Locale
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import timber.log.Timber

/**
 * The only state is the injected collaborators. sessionKickstartUrl is used as a String.format
 * pattern, and sessionKickstartRedirect is the base of the return URL put into it.
 */
class AccountRepository(
    private val appAuthService: AppAuthService,
    private val androidAccountManager: account2.AccountRepository,
    private val accountMapper: AccountMapper,
    private val sessionKickstartUrl: String,
    private val sessionKickstartRedirect: String
) : MailFlow {

    /**
     * Returns the URI that appAuthService.buildLogoutUri builds for the config, and stores
     * nothing.
     */
    override suspend fun performAuthorization(accountConfig: AccountConfig): Uri {
        return appAuthService.buildLogoutUri(accountConfig)
    }

    /**
     * Both the response and the exception are read from the same Intent and handed to
     * handleAuthorizationResponse, which decides which one applies before the code exchange.
     */
    override suspend fun handleAuthResponse(authResponse: Intent): LoadResult<AccountInfo?> {
        try {
            val response = AuthorizationResponse.fromIntent(authResponse)
            val exception = AuthorizationException.fromIntent(authResponse)
            val authRes = appAuthService.handleAuthorizationResponse(response, exception)
            // A null exchange result ends the method here, so no tokens are saved and no refresh
            // is attempted.
            val tokens = appAuthService.exchangeAuthorizationCode(authRes) ?: return LoadResult.Error(
                TelekomGeneralException(message = "Failed to redeem code for tokens")
            )
            // The saved tokens mix two sources: the id token comes from the code exchange, while
            // the access and refresh tokens come from this refresh.
            val refreshedTokens = appAuthService.refreshTokens(tokens)
            saveTokens(appAuthService.requireUserId(), tokens.idToken, refreshedTokens.accessToken, refreshedTokens.refreshToken)
            val accountInfo = appAuthService.getUserFromIdToken(refreshedTokens.accessToken)
            Timber.d("Login: accountInfo:" + accountInfo)
            return LoadResult.Success(accountInfo)
        } catch (ex: AuthorizationException) {
            // Only the ID-token validation error is turned into InvalidIdTokenException, so
            // callers can tell it apart. Every other AuthorizationException is returned unchanged.
            if (ex.errorDescription == AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR.errorDescription) {
                // it means invalid or expired id token
                return LoadResult.Error(InvalidIdTokenException(errorMessage = ex.errorDescription, innerException = ex))
            }
            return LoadResult.Error(ex)
        } catch (ex: Exception) {
            // Failures from refreshing, saving or reading user info all end up here, so the caller
            // always gets a LoadResult.
            return LoadResult.Error(ex)
        }
    }

    /**
     * Passes the four values to addAccount in the same order they were received.
     */
    override suspend fun saveTokens(accountEmail: String, accessToken: String?, idToken: String?, refreshToken: String?) {
        androidAccountManager.addAccount(accountEmail, accessToken, idToken, refreshToken)
    }

    override suspend fun deleteAccount(accountEmail: String) {
        androidAccountManager.invalidateToken(accountEmail)
    }

    override suspend fun updateAccountAlias(accountEmail: String, alias: String) {
        androidAccountManager.setRefreshToken(accountEmail, alias)
    }

    /**
     * Returns whatever getAccessToken returns, including null, without wrapping it.
     */
    override fun getSessionState(accountEmail: String): LoadResult<String>? {
        return androidAccountManager.getAccessToken(accountEmail)
    }

    override suspend fun fetchAccessToken(accountEmail: String): LoadResult<Unit> {
        return androidAccountManager.grantFullAccess(accountEmail)
    }

    override suspend fun clearTokens(accountEmail: String) {
        androidAccountManager.triggerSync(accountEmail)
    }

    override suspend fun setAccountEnabled(accountEmail: String, enabled: Boolean) {
        androidAccountManager.setContactSyncEnabled(accountEmail, enabled)
    }

    override suspend fun listAccounts(): List<AccountInfo> {
         // Keeps the order of getAccounts2 and maps each Account through
         // accountMapper.fromAccount.
         return androidAccountManager.getAccounts2().map { account: Account ->
            accountMapper.fromAccount(account)
        }
    }

    override suspend fun queryAccount(detailState: AccountInfo): Boolean {
        // Converts the AccountInfo back into an Account and returns the Boolean from
        // deleteAccount.
        return  androidAccountManager.deleteAccount(accountMapper.toAccount(detailState));
    }

    override suspend fun renameAccount(accountEmail: String,newEmail: String): String? {
        // Any result other than Success gives null; refreshAccount checks for that null to detect
        // a failed rename.
        return if (androidAccountManager.renameAccount(accountEmail, newEmail) is LoadResult.Success) newEmail else null
    }

    override fun getAccountDetails(accountEmail: String): app.idtoken.AccountInfo? {
        return  androidAccountManager.getIdTokenHint(accountEmail)
    }

    /**
     * Needs both a non-empty stored refresh token and a Success access-token lookup; if either is
     * missing, nothing is refreshed.
     */
    override suspend fun startSessionKickstart(patch: AccountPatch): LoadResult<String> {
        try {
            val refreshToken = androidAccountManager.getRefreshToken(patch.accountEmail)
            val k = androidAccountManager.getAccessToken(patch.accountEmail)
            if (refreshToken == null || refreshToken.isEmpty() || k !is LoadResult.Success) {
                return LoadResult.Error(
                    TelekomGeneralException(
                        message = "Could not start session kickstart for account '${patch.accountEmail}', refresh-token not found"
                    )
                )
            }
            val refreshedTokens = appAuthService.refreshAccessTokenForUser(refreshToken)
            // Stores the new id token and refresh token, but keeps the access token that was
            // already stored (k.data).
            androidAccountManager.addAccount(
                patch.accountEmail,refreshedTokens.idToken, k.data, refreshedTokens.refreshToken)
            val returnUrl = sessionKickstartRedirect + "?uc=" + AccountConfig.ChangePassword.key
            // URLEncoder uses form encoding, so the "?" and "=" in the return URL become %3F and
            // %3D and the whole URL can sit inside another URL as one value.
            val encodedReturnUrl = URLEncoder.encode(returnUrl, Charsets.UTF_8.toString())
            // sessionKickstartUrl must be a format string with two placeholders: the encoded
            // return URL first, then refreshedTokens.accessToken. A missing argument throws, and the catch
            // below returns that as an Error.
            val finalUrl = String.format(sessionKickstartUrl, encodedReturnUrl, refreshedTokens.accessToken)
            return LoadResult.Success(finalUrl)
        } catch (ex: Exception) {
            return LoadResult.Error(ex)
        }
    }

    /**
     * The discovery metadata must be fetched first because the intent is built from it. Network or
     * parsing failures become an Error.
     */
    override suspend fun buildAuthIntent(accountEmail: String): LoadResult<Intent> {
        try {
            val config = appAuthService.fetchDiscoveryMetadata()
            val intent = appAuthService.buildAuthorizationIntent(config, accountEmail)
            return LoadResult.Success(intent)
        } catch (ex: Exception) {
            return LoadResult.Error(ex)
        }
    }

    /**
     * After fetching new tokens, this may rename the stored account when the server reports a
     * different email address.
     */
    override suspend fun refreshAccount(accountEmail: String): LoadResult<AccountInfo?> {
        try {
            val refreshToken = androidAccountManager.getRefreshToken(accountEmail)
            if (refreshToken == null || refreshToken.isEmpty()) {
                return LoadResult.Error(
                    TelekomGeneralException(
                        message = "Could not refresh token for account, refresh-token not found"
                    )
                )
            }
            Timber.w("Refreshing token for account")
            // Uses two calls: refreshAccessToken turns the stored refresh token into tokens, and
            // refreshTokens refreshes those again. The id token from the first call and the access
            // and refresh tokens from the second are saved.
            val tokens = appAuthService.refreshAccessToken(refreshToken)
            val refreshResponse = appAuthService.refreshTokens(tokens)
            androidAccountManager.addAccount(accountEmail, tokens.idToken, refreshResponse.accessToken, refreshResponse.refreshToken)
            refreshResponse.let { refreshResponseV3 ->
                val info = appAuthService.getUserFromIdToken(refreshResponseV3.accessToken)

                // Move over to the new name if the server reports a different one.
                var success = false
                Timber.d("Refresh: detecting if we need to do a rename.")
                if (info != null && !info.emailId.isNullOrEmpty()) {
                    if (!info.emailId!!.trim().toString().uppercase(Locale.ROOT).equals(
                            accountEmail.trim().toString().uppercase(Locale.ROOT))) {
                        Timber.d("Refresh: detected a rename of the account from ${accountEmail} to ${info.emailId}.")

                        // The account is renamed to the trimmed form of the server email, which is
                        // the same form used in the comparison.
                        if (renameAccount(accountEmail, info.emailId!!.trim().toString()) == null) {
                            // The new tokens are already saved under the old name at this point,
                            // and this Error does not undo that.
                            return LoadResult.Error(
                                TelekomGeneralException(message = "Could not rename account after token refresh")
                            )
                        }
                        Timber.d("Refresh: renamed successfully.")
                        success = true;
                    }
                }

                // success is set only after a rename, so this error log also fires when the emails
                // match or info is null.
                if (!success) {
                    Timber.e("Refresh: remote account not successful")
                }

                // This is a Success whether or not a rename was needed, and info may be null.
                return LoadResult.Success(info)
            }
        } catch (ex: Exception) {
            return LoadResult.Error(ex)
        }
    }

    /**
     * Only appAuthService is disposed here; the account storage is left untouched.
     */
    override suspend fun dispose() {
        Timber.d("AccountManager dispose");
        appAuthService.dispose()
    }

    override suspend fun isAccountPresent(accountEmail: String): Boolean {
        // Returns true only when removeAccount returns Success.
        return androidAccountManager.removeAccount(accountEmail) is LoadResult.Success
    }
}
