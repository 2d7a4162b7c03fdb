package account

import android.content.Intent
import android.net.Uri
import app.account2.AccountInfo
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
import app.loadstate.LoadResult

/**
 * The sign-in of the app's accounts: the browser sign-in and its answer, the tokens kept in
 * Android's account manager, their refresh and the web session kickstart.
 */
interface MailFlow {

    /** The logout address of the web session for the given action. */
    suspend fun performAuthorization(accountConfig: AccountConfig): Uri

    /** Redeems the browser's answer for tokens and stores them with the account. */
    suspend fun handleAuthResponse(authResponse: Intent): LoadResult<AccountInfo?>

    suspend fun saveTokens(accountEmail: String, accessToken: String?, idToken: String?, refreshToken: String?)

    suspend fun deleteAccount(accountEmail: String)

    suspend fun updateAccountAlias(accountEmail: String, alias: String)

    fun getSessionState(accountEmail: String): LoadResult<String>?

    suspend fun fetchAccessToken(accountEmail: String): LoadResult<Unit>

    suspend fun clearTokens(accountEmail: String)

    suspend fun setAccountEnabled(accountEmail: String, enabled: Boolean)

    suspend fun listAccounts(): List<AccountInfo>

    suspend fun queryAccount(detailState: AccountInfo): Boolean

    suspend fun renameAccount(accountEmail: String, newEmail: String): String?

    fun getAccountDetails(accountEmail: String): app.idtoken.AccountInfo?

    suspend fun startSessionKickstart(patch: AccountPatch): LoadResult<String>

    /** The intent that opens the sign-in page in the browser, with the address as login hint. */
    suspend fun buildAuthIntent(accountEmail: String): LoadResult<Intent>

    suspend fun refreshAccount(accountEmail: String): LoadResult<AccountInfo?>

    suspend fun dispose()

    suspend fun isAccountPresent(accountEmail: String): Boolean
}
