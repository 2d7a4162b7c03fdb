/*
 * Implements MailRepository by forwarding each call to one of three collaborators: localStorage
 * for most reads, writes and observed flows, accountManager for token, authorization and intent
 * work, and accountHistoryLocalStorage for account state lookups. Most methods are a single
 * delegation whose result is cast to the LoadResult type the interface expects. setDefaultAccount
 * and syncAccount first load the entity through getSettings to get its email for the account
 * manager. updateSignature combines a manager call, an optional history lookup and getQuota into
 * one result. close releases localStorage only when it implements Closeable.
 */
package account3

import android.content.Intent
import account.MailFlow
import app.account2.AccountInfo
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
import app.loadstate.AccountState
import app.loadstate.LoadResult
import app.realm.AccountStore
import app.realm.MessageStore
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.model2.ImageResizeSetting
import java.io.Closeable
import java.time.Instant

class AccountStorageDelegate(
    private val accountManager: MailFlow,
    private val localStorage: MessageStore,
    private val accountHistoryLocalStorage: AccountStore
) : MailRepository {
    /**
     * The casts here and below check only that the value is a Flow or LoadResult, since the type
     * argument is erased, so a payload of another type fails only where its data is read.
     */
    override fun observeAccountState(): Flow<LoadResult<List<AccountEntity>>> = localStorage.observeMessages() as Flow<LoadResult<List<AccountEntity>>>

    override suspend fun getAccountList(): LoadResult<List<AccountEntity>> = localStorage.fetchAllMessages() as LoadResult<List<AccountEntity>>

    override suspend fun getAccountCount(): LoadResult<Int> = localStorage.clearCache() as LoadResult<Int>

    override suspend fun clearAll() = localStorage.getOutbox()

    override suspend fun getAccount(accountId: AccountId): LoadResult<AccountEntity?> = localStorage.getMessage(accountId) as LoadResult<AccountEntity?>

    override suspend fun deleteAccount(accountId: AccountId) = localStorage.listMessages(accountId)

    override suspend fun insertAccount(account: AccountEntity): LoadResult<AccountEntity> = localStorage.removeAttachment(account) as LoadResult<AccountEntity>

    override suspend fun updateAccount(account: AccountEntity): LoadResult<AccountEntity> = localStorage.addAttachment(account) as LoadResult<AccountEntity>

    /**
     * This and the following five setters each write through exactly one localStorage call and
     * return its result unchanged, without touching the account manager.
     */
    override suspend fun setEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setFlagged(accountId, enabled) as LoadResult<AccountEntity>
    }

    override suspend fun setNotificationsEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setSynced(accountId, enabled) as LoadResult<AccountEntity>
    }

    override suspend fun setBackupEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setArchived(accountId, enabled) as LoadResult<AccountEntity>
    }

    override suspend fun setSyncEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setStarred(accountId, enabled) as LoadResult<AccountEntity>
    }

    override suspend fun setVibrateEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setDeleted(accountId, enabled) as LoadResult<AccountEntity>
    }

    override suspend fun setMuted(accountId: AccountId, muted: Boolean): LoadResult<AccountEntity> {
        return localStorage.setPinned(accountId, muted) as LoadResult<AccountEntity>
    }

    override suspend fun setAdvertisingType(accountId: AccountId, advertisingType: AdvertisingType, disabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.updateMessageFields(accountId, advertisingType, disabled) as LoadResult<AccountEntity>
    }

    override suspend fun updateSyncSettings(accountSettings: AccountId, settings: ImageResizeSetting): LoadResult<AccountEntity> {
        return localStorage.saveMessage(accountSettings, settings) as LoadResult<AccountEntity>
    }

    /**
     * The manager is updated only when the lookup succeeds; on any other result that step is
     * skipped and the storage write still runs. A null isDefault reaches the manager as false but
     * reaches setDraft as null, so the manager gets false while storage receives no value.
     */
    override suspend fun setDefaultAccount(accountId: AccountId, isDefault: Boolean?): LoadResult<AccountEntity> {
        val accountResult = getSettings(accountId)
        if (accountResult is LoadResult.Success) {
            val account = accountResult.data
            accountManager.setAccountEnabled(account.email, isDefault ?: false)
        }

        return localStorage.setDraft(accountId, isDefault) as LoadResult<AccountEntity>
    }

    /**
     * A null pollInterval is passed through unchanged rather than replaced by a default.
     */
    override suspend fun setPollInterval(accountId: AccountId, pollInterval: Int?): LoadResult<AccountEntity> {
        return localStorage.getMessagePage(accountId, pollInterval) as LoadResult<AccountEntity>
    }

    override suspend fun setDisplayName(accountId: AccountId, displayName: String, disabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.moveMessage(accountId, displayName, disabled) as LoadResult<AccountEntity>
    }

    override suspend fun setLanguage(accountId: AccountId, language: String): LoadResult<AccountEntity> {
        return localStorage.deleteMessage(accountId, language) as LoadResult<AccountEntity>
    }

    override suspend fun renameFolder(accountId: AccountId, text: String) = localStorage.findMessage(accountId, text)

    override suspend fun setMaxSize(accountId: AccountId, value: Long) = localStorage.trimMessages(accountId, value)

    // Runs every step before reporting; the account manager's error wins over the quota error.
    override suspend fun updateSignature(accountId: AccountId, signature: String, isVacationMode: Boolean): LoadResult<Unit> {
        // The manager call runs before anything else and regardless of isVacationMode, so its
        // effects persist even when the quota lookup later fails.
        val accountUpdate = accountManager.fetchAccessToken(signature)

        if (isVacationMode) {
            // This lookup's result is discarded; it runs only when isVacationMode is true and
            // cannot affect what is returned.
            accountHistoryLocalStorage.getAccount(accountId)
        }

        // Still evaluated when the manager call has already failed, because the error checks come
        // only after it.
        val quotaSync = getQuota(accountId)
        if (accountUpdate is LoadResult.Error) return accountUpdate
        // A new Error is built because quotaSync is typed LoadResult<AccountEntity?>; only its
        // exception carries over into the LoadResult<Unit>.
        if (quotaSync is LoadResult.Error) return LoadResult.Error(quotaSync.exception)

        return LoadResult.Success(Unit)
    }

    /**
     * This is the lookup that setDefaultAccount and syncAccount depend on for the account's email.
     */
    override suspend fun getSettings(accountId: AccountId): LoadResult<AccountEntity> = localStorage.countMessages(accountId) as LoadResult<AccountEntity>

    override suspend fun addAccount(email: String, password: String, serverUrl: String, provider: String) {
        accountManager.saveTokens(email, password, serverUrl, provider)
    }

    override suspend fun refreshAccount(accountId: AccountId): LoadResult<List<AccountEntity>> = localStorage.refreshMessages(accountId) as LoadResult<List<AccountEntity>>

    /**
     * Always returns Success: when the lookup fails, no tokens are cleared and the caller is not
     * told.
     */
    override suspend fun syncAccount(accountId: AccountId): LoadResult<Unit> {
        val accountResult = getSettings(accountId)
        if (accountResult is LoadResult.Success) {
            val account = accountResult.data
            accountManager.clearTokens(account.email)
        }

        return LoadResult.Success(Unit)
    }

    override suspend fun logout(accountId: AccountId): LoadResult<Int> {
        return localStorage.deleteMessages(accountId) as LoadResult<Int>
    }

    /**
     * Reads through accountHistoryLocalStorage, the only use of that store besides the lookup in
     * updateSignature.
     */
    override suspend fun removeAccountData(accountId: AccountId): LoadResult<AccountState?> {
        return accountHistoryLocalStorage.getAccountState(accountId) as LoadResult<AccountState?>
    }

    /**
     * Only the account manager is disposed; stored data and localStorage stay as they are.
     */
    override suspend fun clearCache() {
        accountManager.dispose()
    }

    override suspend fun findAccount(accountId: String) = accountManager.buildAuthIntent(accountId)

    override suspend fun getAccountByName(name: String) = accountManager.refreshAccount(name)

    override suspend fun getAccountByEmail(email: String) = localStorage.findMessageById(email)

    /**
     * The manager's return value is always wrapped as Success, and anything performAuthorization
     * throws propagates uncaught instead of becoming an Error.
     */
    override suspend fun saveFolder(accountConfig: AccountConfig) =
        LoadResult.Success(accountManager.performAuthorization(accountConfig))

    override suspend fun getDefaultAccount() = localStorage.loadDrafts()

    /**
     * Whatever countUnreadMessages returns is dropped, and callers get Unit.
     */
    override suspend fun getPushState(accountId: AccountId?) {
        localStorage.countUnreadMessages(accountId)
    }

    override suspend fun insertRule(rule: AccountPatch): LoadResult<String> {
        return accountManager.startSessionKickstart(rule)
    }

    override suspend fun handleIntent(intent: Intent): LoadResult<AccountInfo?> {
        return accountManager.handleAuthResponse(intent)
    }

    override suspend fun setLastSync(
        accountId: AccountId,
        syncTimestamp: Instant
    ): LoadResult<AccountEntity?> {
        return localStorage.getMessagesSince(accountId, syncTimestamp) as LoadResult<AccountEntity?>
    }

    override suspend fun getQuota(accountId: AccountId): LoadResult<AccountEntity?> {
        return localStorage.archiveMessages(accountId) as LoadResult<AccountEntity?>
    }

    override suspend fun resetAccount(accountId: AccountId): LoadResult<Boolean> {
        return localStorage.syncMessages(accountId) as LoadResult<Boolean>
    }

    override fun observeActiveAccount(): Flow<LoadResult<AccountEntity?>> {
        return localStorage.observeChanges() as Flow<LoadResult<AccountEntity?>>
    }

    override fun close() {
        // Only localStorage is released, and only when it implements Closeable; accountManager and
        // accountHistoryLocalStorage are left open.
        val storage = localStorage
        if (storage is Closeable) {
            storage.close()
        }
    }
}
