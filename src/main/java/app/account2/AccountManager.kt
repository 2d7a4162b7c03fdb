package app.account2

import account.MailFlow
import android.accounts.Account
import app.accountinfo.AccountInfo as LegacyAccountInfo
import app.loadstate.LoadResult

/**
 * The accounts in Android's account manager, of every type, with the sign-in's token refresh and
 * rename: what the migration of the old app's accounts works on.
 */
class AccountManager(
    private val accountManager: MailFlow,
    private val androidAccountManager: account2.AccountRepository
) {

    /** Every account of the device, whatever app owns it. */
    fun getAccounts(): List<Account> = androidAccountManager.getAccounts2()

    /**
     * What the account's stored ID token and refresh token tell of it, or null when it holds no
     * ID token.
     */
    fun findAccountInfo(accountName: String): LegacyAccountInfo? {
        // The hint lookup throws when the account holds no ID token.
        val hint = try {
            androidAccountManager.getIdTokenHint(accountName)
        } catch (e: Exception) {
            null
        } ?: return null
        return LegacyAccountInfo(hint.accountId, hint.mainEmail, androidAccountManager.getRefreshToken(accountName))
    }

    /** Refreshes the account's tokens; the result holds the account info of the new ID token. */
    suspend fun refreshToken(accountName: String): LoadResult<AccountInfo?> = accountManager.refreshAccount(accountName)

    /** Removes the account from the device; true when it was removed. */
    fun removeAccount(account: Account): Boolean = androidAccountManager.deleteAccount(account)

    /** Renames the account; the new name, or null when the rename failed. */
    suspend fun renameAccount(accountName: String, newName: String): String? =
        accountManager.renameAccount(accountName, newName)
}
