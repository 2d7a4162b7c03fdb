/*
 * Implements LoginRepository over local stores. Each operation first loads the account's settings
 * by id and acts only when that load is a LoadResult.Success. Token operations are keyed by the
 * account's email rather than by its id. checkLoginStatus runs on ioDispatcher, maps the fetched
 * AccountInfo to an entity, saves it, then calls requireLogin with both flags false. requireLogin
 * holds a companion-level Mutex, so calls to it from every instance run one at a time.
 */
package mail.sync

import app.account2.AccountInfo
import app.attachments.AppEvent
import app.loadstate.LoadResult
import account3.AccountRepository
import account3.ContentRepository
import account3.MailRepository
import account3.MailboxRepository
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.mapper.AccountEntityMapper
import mail.model2.AccountEntity
import mail.model2.AppEventInteractionEntity
import mail.notification.MailErrorCode
import mail.notification.NotificationHandler
import mail.notification.NotificationResult

public class AccountSessionCleaner(
    private val ioDispatcher: CoroutineDispatcher,
    private val localTokenDataSource: AccountRepository,
    private val localAccountDataSource: MailRepository,
    private val localMailDataSource: MailboxRepository,
    private val appEventInteractionLocalDataSource: ContentRepository,
    private val notificationManager: NotificationHandler
) : LoginRepository {

    /**
     * Returns whatever getLocalStorage yields for the account's email; if the settings fail to
     * load, returns an empty Error.
     */
    override suspend fun logoutAccount(id: AccountId): LoadResult<String> {
        val account = localAccountDataSource.getSettings(id) as LoadResult<AccountEntity>
        if (account is LoadResult.Success) {
            return localTokenDataSource.getLocalStorage(account.data.email) as LoadResult<String>
        }
        return LoadResult.Error()
    }

    override suspend fun checkLoginStatus(id: AccountId): LoadResult<AccountInfo?> {
        return withContext(ioDispatcher) {
            val account = localAccountDataSource.getSettings(id) as LoadResult<AccountEntity>
            // If the settings fail to load, returns a new Error and does not pass on the original
            // failure.
            if (account !is LoadResult.Success) return@withContext LoadResult.Error()
            val authProviderId = localTokenDataSource.getAccountByName(account.data.email) as LoadResult<AccountInfo?>
            if (authProviderId !is LoadResult.Success) return@withContext authProviderId

            // A Success carrying null is returned unchanged, so nothing is mapped, saved or
            // cleared.
            val accountId = authProviderId.data ?: return@withContext authProviderId
            val accountEntity = AccountEntityMapper.map(accountId)
            // emptyTrash runs only when the mapped entity has no mailbox, before the entity is
            // saved.
            if (!accountEntity.hasMailBox) {
                localMailDataSource.emptyTrash(accountEntity.toAccountId())
            }
            localAccountDataSource.insertAccount(accountEntity)
            // Clears the login mark without touching credentials; this waits if another
            // requireLogin call holds the shared lock.
            requireLogin(id, false, false)
            authProviderId
        }
    }

    override suspend fun loginAccount(id: AccountId) {
        val account = localAccountDataSource.getSettings(id) as LoadResult<AccountEntity>
        if (account !is LoadResult.Success) return
        // resetAccount runs only for an account whose settings load.
        localAccountDataSource.resetAccount(id)
    }

    override suspend fun changePassword(id: AccountId, password: String) {
        val account = localAccountDataSource.getSettings(id) as LoadResult<AccountEntity>
        if (account !is LoadResult.Success) return
        // Stores the password under the account's email, not its id.
        localTokenDataSource.addAccount(account.data.email, password)
    }

    // Requests that fail together each call requireLogin; one at a time, a later call reads the
    // mark that an earlier one set.
    override suspend fun requireLogin(id: AccountId, requiresLogin: Boolean, clearCredentials: Boolean): LoadResult<Unit> = requireLoginLock.withLock {
        val account = localAccountDataSource.getSettings(id) as LoadResult<AccountEntity>
        if (account !is LoadResult.Success) return LoadResult.Error()
        val mailAccount = account.data
        // Credentials are removed only when both flags are true, so a plain re-login mark keeps
        // them.
        if (requiresLogin && clearCredentials) localTokenDataSource.removeAccount(mailAccount.email)
        localAccountDataSource.setVibrateEnabled(id, requiresLogin)

        // mailAccount was read before setVibrateEnabled, so this check sees the state from before
        // this call.
        if (requiresLogin && !mailAccount.requiresNewLogin) {
            val result = notificationManager.showHintNotification(MailErrorCode.ReLogin, id)
            // Records the interaction only if the notification was actually displayed, not just
            // requested.
            if (result == NotificationResult.Displayed) {
                appEventInteractionLocalDataSource.saveContent(
                    AppEventInteractionEntity(
                        appEvent = AppEvent.RE_LOGIN_ERROR_OCCURRED,
                        subject = id.accountId
                    ), true
                )
            }
        }
        return LoadResult.Success(Unit)
    }

    override suspend fun refreshAuthState(id: AccountId) {
        val account = localAccountDataSource.getSettings(id) as LoadResult<AccountEntity>
        if (account !is LoadResult.Success) return
        localTokenDataSource.findAccount(account.data.email)
    }

    override fun close() {
        localAccountDataSource.close()
    }

    private companion object {
        /**
         * Held in the companion, so one lock serves every instance in the process.
         */
        val requireLoginLock = Mutex()
    }
}
