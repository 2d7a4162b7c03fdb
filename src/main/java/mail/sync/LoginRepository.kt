package mail.sync

import app.account2.AccountInfo
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import java.io.Closeable

interface LoginRepository : Closeable {
    /** The user token of the account, as its token store keeps it. */
    suspend fun logoutAccount(id: AccountId): LoadResult<String>

    suspend fun checkLoginStatus(id: AccountId): LoadResult<AccountInfo?>

    suspend fun loginAccount(id: AccountId)

    suspend fun changePassword(id: AccountId, password: String)

    /**
     * Both flags default to true, unlike the false defaults in MailRepository.
     */
    suspend fun requireLogin(id: AccountId, requiresLogin: Boolean = true, clearCredentials: Boolean = true): LoadResult<Unit>

    suspend fun refreshAuthState(id: AccountId)
}
