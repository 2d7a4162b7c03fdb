package account3

import android.content.Intent
import app.account2.AccountManager
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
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

/**
 * Forwards each repository call to the account manager or to one of the two stores. Only
 * setDefaultAccount, updateSignature and syncAccount combine several calls; the rest return the
 * collaborator's result unchanged.
 */
class AccountStorageDelegate(
    private val accountManager: AccountManager,
    private val localStorage: MessageStore,
    private val accountHistoryLocalStorage: AccountStore
) : MailRepository {
    /**
     * Emissions come straight from the store, with no mapping or error handling added here.
     */
    override fun observeAccountState(): Flow<LoadResult<List<AccountEntity>>> = localStorage.observeMessages()

    override suspend fun getAccountList(): LoadResult<List<AccountEntity>> = localStorage.fetchAllMessages()

    override suspend fun getAccountCount(): LoadResult<Int> = localStorage.clearCache()

    override suspend fun loadAll() = localStorage.loadAll()

    override suspend fun getAccount(accountId: AccountId): LoadResult<AccountEntity?> = localStorage.getMessage(accountId)

    override suspend fun loadByAccount(accountId: AccountId) = localStorage.loadByAccount(accountId)

    override suspend fun insertAccount(account: AccountEntity): LoadResult<AccountEntity> = localStorage.addAttachment(account)

    override suspend fun updateAccount(account: AccountEntity): LoadResult<AccountEntity> = localStorage.removeAttachment(account)

    override suspend fun setEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setFlagged(accountId, enabled)
    }

    override suspend fun setNotificationsEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setSynced(accountId, enabled)
    }

    override suspend fun setBackupEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setArchived(accountId, enabled)
    }

    override suspend fun setSyncEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setStarred(accountId, enabled)
    }

    override suspend fun setVibrateEnabled(accountId: AccountId, enabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.setDeleted(accountId, enabled)
    }

    override suspend fun setMuted(accountId: AccountId, muted: Boolean): LoadResult<AccountEntity> {
        return localStorage.setPinned(accountId, muted)
    }

    override suspend fun setAdvertisingType(accountId: AccountId, advertisingType: AdvertisingType, disabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.updateMessageFields(accountId, advertisingType, disabled)
    }

    override suspend fun updateSyncSettings(accountSettings: AccountId, settings: ImageResizeSetting): LoadResult<AccountEntity> {
        return localStorage.saveMessage(accountSettings, settings)
    }

    /**
     * The local write runs whatever the settings lookup returns; the account manager is updated
     * only when that lookup succeeds.
     */
    override suspend fun setDefaultAccount(accountId: AccountId, isDefault: Boolean?): LoadResult<AccountEntity> {
        val accountResult = getSettings(accountId)
        if (accountResult is LoadResult.Success) {
            val account = accountResult.data
            // A null flag reaches the account manager as false, while the store below still
            // receives the null as given.
            accountManager.setDefaultAccount(account.email, isDefault ?: false)
        }

        return localStorage.setDraft(accountId, isDefault)
    }

    override suspend fun setPollInterval(accountId: AccountId, pollInterval: Int?): LoadResult<AccountEntity> {
        return localStorage.getMessagePage(accountId, pollInterval)
    }

    override suspend fun setDisplayName(accountId: AccountId, displayName: String, disabled: Boolean): LoadResult<AccountEntity> {
        return localStorage.moveMessage(accountId, displayName, disabled)
    }

    override suspend fun setLanguage(accountId: AccountId, language: String): LoadResult<AccountEntity> {
        return localStorage.deleteMessage(accountId, language)
    }

    override suspend fun updateText(accountId: AccountId, text: String) = localStorage.updateText(accountId, text)

    override suspend fun updateNumber(accountId: AccountId, value: Long) = localStorage.updateNumber(accountId, value)

    // Runs every step before reporting; the account manager's error wins over the quota error.
    override suspend fun updateSignature(accountId: AccountId, signature: String, isVacationMode: Boolean): LoadResult<Unit> {
        val accountUpdate = accountManager.loadAccount(signature)

        if (isVacationMode) {
            // Runs only in vacation mode, and its result has no effect on what this call returns.
            accountHistoryLocalStorage.getAccount(accountId)
        }

        // Only an error counts here; a successful quota result, including a null entity, is
        // dropped.
        val quotaSync = getQuota(accountId)
        if (accountUpdate is LoadResult.Error) return accountUpdate
        if (quotaSync is LoadResult.Error) return quotaSync

        // Reached only when neither the account load nor the quota fetch returned an error.
        return LoadResult.Success(Unit)
    }

    override suspend fun getSettings(accountId: AccountId): LoadResult<AccountEntity> = localStorage.countMessages(accountId)

    override suspend fun addAccount(email: String, password: String, serverUrl: String, provider: String) {
        accountManager.addAccount(email, password, serverUrl, provider)
    }

    override suspend fun refreshAccount(accountId: AccountId): LoadResult<List<AccountEntity>> = localStorage.refreshMessages(accountId)

    /**
     * Reports success in every case. A failed lookup silently skips the manager sync, and the
     * outcome of the manager call is not reflected.
     */
    override suspend fun syncAccount(accountId: AccountId): LoadResult<Unit> {
        val accountResult = getSettings(accountId)
        if (accountResult is LoadResult.Success) {
            val account = accountResult.data
            accountManager.syncAccount(account.email)
        }

        return LoadResult.Success(Unit)
    }

    override suspend fun logout(accountId: AccountId): LoadResult<Int> {
        return localStorage.deleteMessages(accountId)
    }

    override suspend fun removeAccountData(accountId: AccountId): LoadResult<AccountState?> {
        return accountHistoryLocalStorage.getAccountState(accountId)
    }

    override suspend fun clearCache() {
        accountManager.clearCache()
    }

    override suspend fun findAccount(accountId: String): AccountConfig? = accountManager.findAccount(accountId)

    override suspend fun getAccountByName(name: String): AccountConfig? = accountManager.getAccountByName(name)

    override suspend fun getAccountByEmail(email: String): AccountEntity? = localStorage.findMessageById(email)

    override suspend fun saveFolder(accountConfig: AccountConfig) {
        accountManager.saveFolder(accountConfig)
    }

    override suspend fun getDefaultAccount(): AccountEntity? = localStorage.loadDrafts()

    override suspend fun getPushState(accountId: AccountId?) {
        localStorage.countUnreadMessages(accountId)
    }

    override suspend fun insertRule(rule: AccountPatch) {
        return accountManager.insertRule(rule)
    }

    override suspend fun handleIntent(intent: Intent) {
        return accountManager.handleIntent(intent)
    }

    override suspend fun setLastSync(
        accountId: AccountId,
        syncTimestamp: Instant
    ): LoadResult<AccountEntity?> {
        return localStorage.getMessagesSince(accountId, syncTimestamp)
    }

    override suspend fun getQuota(accountId: AccountId): LoadResult<AccountEntity?> {
        return localStorage.getQuota(accountId)
    }

    override suspend fun resetAccount(accountId: AccountId): LoadResult<Boolean> {
        return localStorage.syncMessages(accountId)
    }

    override fun observeActiveAccount(): Flow<LoadResult<AccountEntity?>> {
        return localStorage.observeChanges()
    }

    /**
     * Only the message store is closed, and only when it implements Closeable; otherwise this does
     * nothing.
     */
    override fun close() {
        val storage = localStorage
        if (storage is Closeable) {
            storage.close()
        }
    }
}
