package account2

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import app.loadstate.LoadResult
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import idtoken.IdTokenHint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The signed-in accounts in Android's account manager: one account per address, of the app's own
 * account type (its package name). Each keeps its ID token and refresh token as user data and its
 * access token as the auth token. Addresses are matched ignoring case.
 */
class AndroidAccountManager(private val context: Context) {

    private val accountManager: AccountManager
        get() = AccountManager.get(context)

    private val accountType: String
        get() = context.packageName

    private fun findAccount(accountEmail: String): Account? =
        getAccounts2().firstOrNull { it.name.equals(accountEmail, ignoreCase = true) }

    /**
     * Adds the account when it is new, then stores its tokens. A null refresh token keeps the one
     * stored before.
     */
    fun addAccount(accountEmail: String, idToken: String?, accessToken: String?, refreshToken: String?) {
        val account = findAccount(accountEmail) ?: Account(accountEmail, accountType).also {
            accountManager.addAccountExplicitly(it, null, null)
        }
        accountManager.setUserData(account, KEY_ID_TOKEN, idToken)
        accountManager.setAuthToken(account, TOKEN_TYPE_ACCESS, accessToken)
        if (refreshToken != null) {
            accountManager.setUserData(account, KEY_REFRESH_TOKEN, refreshToken)
        }
    }

    /**
     * Drops the stored access token, so the next request has to refresh it.
     */
    fun invalidateToken(accountEmail: String) {
        val account = findAccount(accountEmail) ?: return
        val token = accountManager.peekAuthToken(account, TOKEN_TYPE_ACCESS) ?: return
        accountManager.invalidateAuthToken(accountType, token)
    }

    fun setRefreshToken(accountEmail: String, refreshToken: String) {
        val account = findAccount(accountEmail) ?: return
        accountManager.setUserData(account, KEY_REFRESH_TOKEN, refreshToken)
    }

    fun getRefreshToken(accountEmail: String): String? =
        findAccount(accountEmail)?.let { accountManager.getUserData(it, KEY_REFRESH_TOKEN) }

    /**
     * The stored access token, or an error when the account or its token is missing.
     */
    fun getAccessToken(accountEmail: String): LoadResult<String> {
        val token = findAccount(accountEmail)?.let { accountManager.peekAuthToken(it, TOKEN_TYPE_ACCESS) }
        return if (token.isNullOrEmpty()) {
            LoadResult.Error(TelekomGeneralException(message = "No access token for account '$accountEmail'"))
        } else {
            LoadResult.Success(token)
        }
    }

    /**
     * The access token for a caller that uses it for the account's full access: the same stored
     * token, read off the main thread.
     */
    suspend fun grantFullAccess(accountEmail: String): LoadResult<String> =
        withContext(Dispatchers.IO) { getAccessToken(accountEmail) }

    fun getIdTokenHint(accountEmail: String): IdTokenHint? =
        findAccount(accountEmail)?.let { accountManager.getUserData(it, KEY_ID_TOKEN) }?.let { IdTokenHint(it) }

    /**
     * Asks Android to sync the account's contacts now.
     */
    fun triggerSync(accountEmail: String) {
        val account = findAccount(accountEmail) ?: return
        val extras = Bundle()
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, extras)
    }

    fun setContactSyncEnabled(accountEmail: String, enabled: Boolean) {
        val account = findAccount(accountEmail) ?: return
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, if (enabled) 1 else 0)
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, enabled)
    }

    /** The app's accounts. */
    fun getAccounts2(): List<Account> = accountManager.getAccountsByType(accountType).toList()

    fun deleteAccount(account: Account): Boolean = accountManager.removeAccountExplicitly(account)

    /** Removes the account of this address; false when there is none. */
    fun removeAccount(accountEmail: String): Boolean =
        findAccount(accountEmail)?.let { deleteAccount(it) } ?: false

    /**
     * Gives the account its new address, keeping its tokens. Returns the new name, or null when
     * the account is missing or the rename failed.
     */
    suspend fun renameAccount(accountEmail: String, newEmail: String): String? {
        val account = findAccount(accountEmail) ?: return null
        return withContext(Dispatchers.IO) {
            try {
                accountManager.renameAccount(account, newEmail, null, null).result?.name
            } catch (e: Exception) {
                null
            }
        }
    }

    private companion object {
        const val KEY_ID_TOKEN = "id_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val TOKEN_TYPE_ACCESS = "access_token"
    }
}
