/*
 * Implements AccountRepository on top of a local account store, a local mailbox store, a
 * notification API, a preferences API and a background work manager. Most methods forward a single
 * call to the local account store and cast its untyped reply to LoadResult. The others chain
 * steps: they read stored settings, call a remote API, then write the outcome locally, returning
 * an error as soon as any step fails. Logins from an Intent or by name turn an AccountInfo into an
 * AccountEntity, and new accounts pass through saveNotificationToken, which stores the account,
 * pulls its server preferences and reschedules the initial mail load. Only some methods switch to
 * ioDispatcher, so the others run on the caller's dispatcher.
 */
package mail.sync

import account3.MailRepository
import account3.MailboxRepository
import android.content.Intent
import android.net.Uri
import app.loadstate.AccountConfig
import app.loadstate.AccountIds
import app.loadstate.AccountPatch
import app.loadstate.valueOrDefault
import logging.Logger
import app.mapper.AccountEntityMapper
import app.migration2.BackgroundWorkManager
import app.remote.NotificationApi
import app.remote.PreferencesApi
import app.account2.AccountInfo
import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.AuthenticationException
import de.meldalio.mail.common.exceptions.ConnectivityException
import de.meldalio.mail.common.exceptions.ExistingAccountStoreException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.spica.model.api.Preference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.model2.ImageResizeSetting
import mail.model2.ProductUserGroup
import de.meldalio.mail.spica.model.api.PreferencesResponse
import java.time.Instant

/**
 * Keeps no mutable state of its own. All account state lives in the injected data sources, and
 * workManager is used only to cancel and schedule per-account background jobs.
 */
class AccountSyncRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val localAccountDataSource: MailRepository,
    private val localMailDataSource: MailboxRepository,
    private val remoteNotificationDataSource: NotificationApi,
    private val remoteAccountDataSource: PreferencesApi,
    private val workManager: BackgroundWorkManager
) : AccountRepository {

    override suspend fun resetAccounts(): Unit { localAccountDataSource.clearAll() }
    /**
     * Closes the account store first, then the mailbox store.
     */
    override fun close(): Unit {
        localAccountDataSource.close()
        localMailDataSource.close()
    }

    /**
     * At runtime the as-cast checks only that the reply is a LoadResult. The type argument is
     * erased, so a payload of the wrong type shows up only where data is later read, not here.
     */
    override suspend fun loadAccounts(): Result<AccountEntity> {
        return localAccountDataSource.getAccountList() as Result<AccountEntity>
    }

    override suspend fun setAccountEnabled(id: AccountId, enabled: Boolean): Result<Unit> {
        return localAccountDataSource.setSyncEnabled(id, enabled) as Result<Unit>
    }

    override suspend fun getAccountInfo(id: AccountId): Result<AccountEntity> {
        return localAccountDataSource.getAccount(id) as Result<AccountEntity>
    }

    override suspend fun removeAccountData(id: AccountId): Result<String?> {
        return localAccountDataSource.getQuota(id) as Result<String?>
    }

    override suspend fun setAccountAlias(id: AccountId, newAlias: String): Result<String?> {
        return localAccountDataSource.renameFolder(id, newAlias) as Result<String?>
    }

    override suspend fun getAccountSettings(id: AccountId): Result<AccountEntity> {
        return localAccountDataSource.getSettings(id) as Result<AccountEntity>
    }

    /**
     * Needs stored settings for the subscription id. It subscribes newSender remotely, then stores
     * the String the server returns through setLanguage. Missing settings and a failed
     * subscription both give an Error with no exception attached.
     */
    override suspend fun setDefaultSender(newSender: String, id: AccountId): Result<Unit> {
        val resultAccountSettings = getAccountSettings(id)
        if (resultAccountSettings is Result.Success) {
            val resultSubscription = remoteNotificationDataSource.subscribeToNotifications(
                id,
                newSender,
                resultAccountSettings.data.notificationSubscriptionId
            ) as Result<*>
            if (resultSubscription is Result.Success)
                return localAccountDataSource.setLanguage(
                    id,
                    resultSubscription.data as String
                ) as Result<Unit>
        }
        return Result.Error()
    }

    override suspend fun setAutoSync(
        id: AccountId,
        enabled: Boolean
    ): Result<Unit> {
        return localAccountDataSource.setMuted(id,enabled) as Result<Unit>
    }

    override suspend fun setMailSyncEnabled(
        id: AccountId,
        enabled: Boolean
    ): Result<Unit> {
        return localAccountDataSource.setEnabled(id, enabled) as Result<Unit>
    }

    override suspend fun updateSignature(
        accountId: AccountId,
        newSignature: String,
        asName: Boolean
    ): Result<Unit> {
        // The whole update runs on ioDispatcher. The pending cleanup job for the account is
        // cancelled and a fresh one is enqueued before the local signature write.
        return withContext(ioDispatcher) {
            workManager.cancelAttachmentAccountCleanup(accountId)
            workManager.enqueueAttachmentAccountCleanup(accountId)
            localAccountDataSource.updateSignature(accountId, newSignature, asName) as Result<Unit>
        }
    }

    override suspend fun getSignature(id: AccountId): Result<AccountEntity> {
        return localAccountDataSource.deleteAccount(id) as Result<AccountEntity>
    }

    /**
     * Without stored settings nothing is scheduled or written. An initial load with reset flags is
     * scheduled only when newColor differs from syncIntervalLimitedToMonths and is either null or
     * larger. A stored null counts as 0. Example: stored 3, new 6 schedules; stored 6, new 3 does
     * not; stored null, new 1 schedules since 0 < 1.
     */
    override suspend fun setAccountColor(id: AccountId, newColor: Int?): Result<Unit> {
        val settings = getAccountSettings(id)
        if (settings !is Result.Success) return Result.Error()
        settings.data.let {
            when {
                it.syncIntervalLimitedToMonths != newColor -> {
                    if (newColor != null) {
                        if ((it.syncIntervalLimitedToMonths ?: 0) < newColor) {
                            workManager.scheduleInitialLoad(account = id, resetInitialLoadFlags = true)
                        }
                    } else {
                        workManager.scheduleInitialLoad(account = id, resetInitialLoadFlags = true)
                    }
                }
            }
        }
        // Reached whenever settings loaded, so the poll interval is written even when the value is
        // unchanged and nothing was scheduled.
        return localAccountDataSource.setPollInterval(id, newColor) as Result<Unit>
    }

    /**
     * Maps the login info to an entity, then stores it with updateAccount. On success the push
     * state is read, the entity is replaced by what removeAccountData returns (if that succeeds),
     * and the server preferences are applied. Accounts with a mailbox then get their initial load
     * restarted. The result of deleteAccountCache is ignored, so a preference failure does not
     * fail the login.
     */
    override suspend fun saveNotificationToken(
        accountInfo: AccountInfo
    ): Result<AccountEntity> {
        var mail = AccountEntityMapper.map(accountInfo = accountInfo)
        Logger.appLogger.info(message = "Login: storing account: $mail")
        val result = localAccountDataSource.updateAccount(mail) as Result<AccountEntity>
        val accountId = mail.toAccountId()
        when (result) {
            is Result.Success -> {
                localAccountDataSource.getPushState(accountId)

                // mail keeps the freshly mapped entity when this lookup fails, so the returned
                // Success always carries some entity.
                val removeOldAccount = localAccountDataSource.removeAccountData(accountId) as Result<AccountEntity>
                if (removeOldAccount is Result.Success) {
                    mail = removeOldAccount.data
                }
                // The account's preferences at the server: its display name and advertising type.
                deleteAccountCache(accountId)
                //only remove work for accounts with mailboxes.
                if (mail.hasMailBox) {
                    // Cancelling before scheduling leaves one initial-load request for the
                    // account; false keeps the existing initial-load flags.
                    workManager.cancelInitialLoad(mail.toAccountId())
                    workManager.scheduleInitialLoad(mail.toAccountId(), false)
                }
                return Result.Success(mail)
            }

            is Result.Error -> {
                // An account that is already stored still has its push state read, and the
                // original exception is returned unchanged.
                if (result.exception is ExistingAccountStoreException) {
                    localAccountDataSource.getPushState(accountId)
                    return Result.Error(result.exception)
                }

                // Any other store error is wrapped as an AuthenticationException whose cause is
                // the store's exception, or null if there was none.
                return Result.Error(
                    AuthenticationException(
                        exception =
                        if (result.exception != null)
                            result.exception
                        else null
                    )
                )
            }

            else -> return Result.Error(AuthenticationException())
        }
    }

    override suspend fun updateAccountCredentials(token: String, clientId: String) =
        remoteNotificationDataSource.registerDeviceWithTpns(token, clientId)

    override suspend fun getAccountPassword(id: AccountId) = localAccountDataSource.logout(id)

    /**
     * Runs on ioDispatcher. It first adds an account with four empty strings, then pushes a fixed
     * AccountInfo through saveNotificationToken. The result is whatever that call returns.
     */
    override suspend fun getAccountCount(): Result<AccountEntity> {
        return withContext(ioDispatcher) {
            localAccountDataSource.addAccount(
                "",
                "",
                "",
                ""
            )
            val accountInfo = AccountInfo(
                "",
                "",
                listOf(),
                "mail-performance",
                false,
                false,
                "3",
                "18000",
                "0",
                "1",
                "",
                "",
                advertisingL = true,
                advertisingM = true,
                advertisingS = false,
                authTime = 1673007935
            )
            // The fixed info goes through the full login path: store, push state, preferences and
            // initial-load scheduling.
            saveNotificationToken(accountInfo = accountInfo)
        }
    }

    override suspend fun saveAccountConfig(update: AccountConfig): Result<Uri> {
        return localAccountDataSource.saveFolder(update) as Result<Uri>
    }

    override suspend fun getAccountByName(accountId: String): Result<String?> {
        return localAccountDataSource.getAccountByEmail(accountId) as Result<String?>
    }

    /**
     * Uses only the first emission of the account list flow. On success every listed account is
     * unmuted through setMuted(false); an empty list gives Success without any writes. An Error
     * forwards its exception, and any other non-success state gives an Error with no exception.
     */
    override suspend fun getCurrentAccount(): Result<Unit> {
        val currentData = observeAccountList().first()
        if (currentData !is Result.Success) {
            if (currentData is Result.Error) return Result.Error(currentData.exception)
            return Result.Error()
        }
        currentData.data.forEach {
            localAccountDataSource.setMuted(it.toAccountId(), false)
        }
        return Result.Success(Unit)
    }

    override suspend fun setCalendarSyncEnabled(id: AccountId, enabled: Boolean): Result<Unit> {
        return localAccountDataSource.setNotificationsEnabled(id, enabled) as Result<Unit>
    }

    /**
     * Fetches product and user-group info remotely, then saves a copy of the stored settings that
     * carries that info. When the remote call fails, its exception is forwarded and local data is
     * left untouched.
     */
    override suspend fun getAccountFolders(
        accountId: AccountId
    ): Result<AccountEntity> {
        val resultStatus = remoteAccountDataSource.getProductAndUserGroupInfo(accountId) as Result<ProductUserGroup?>
        if (resultStatus is Result.Success) {
            val resultSettings = getAccountSettings(accountId)
            if (resultSettings is Result.Success) {
                return localAccountDataSource.insertAccount(resultSettings.data.copy(productAndUserGroupInfo = resultStatus.data)) as Result<AccountEntity>
            }
            // The remote call succeeded but the stored settings could not be loaded.
            return Result.Error(TelekomGeneralException( message = "Data message is null" ))
        } else {
            resultStatus as Result.Error
            return Result.Error(exception = resultStatus.exception)
        }
    }

    override suspend fun handleIntentAccount(
        intent: Intent
    ): Result<AccountEntity> {
        //step 1: delegate to the local data source for login
        val resultLogin = localAccountDataSource.handleIntent(intent) as Result<AccountInfo?>

       return  handleAccountInfoResult(resultLogin)
    }

    /**
     * Sends the real-name value to the server on ioDispatcher. Success stores it locally with the
     * third argument false. In the branch taken when the error equals a new ConnectivityException,
     * it is stored locally with true and the method reports success. Every other error is
     * forwarded.
     */
    override suspend fun storeAttachment(
        accountEntity: AccountEntity,
        advertisingType: String
    ): Result<Unit> {
        return withContext(ioDispatcher) {
            val resultUpdateRealname = remoteAccountDataSource.setSendRealName(
                accountEntity.toAccountId(),
                advertisingType
            ) as Result<Unit>
            if (resultUpdateRealname is Result.Success) {
                return@withContext localAccountDataSource.setDisplayName(
                    accountEntity.toAccountId(),
                    advertisingType,
                    false
                ) as Result<Unit>
            } else {
                resultUpdateRealname as Result.Error
                if (resultUpdateRealname.exception != ConnectivityException()) {
                    return@withContext Result.Error(resultUpdateRealname.exception)
                } else {
                    localAccountDataSource.setDisplayName(
                        accountEntity.toAccountId(),
                        advertisingType,
                        true
                    )
                    return@withContext Result.Success(Unit)
                }
            }
        }
    }

    override suspend fun getAccountAvatar(id: AccountId): Result<Unit> {
        return localAccountDataSource.syncAccount(id) as Result<Unit>
    }

    /**
     * Despite its name, this loads the server preferences and applies them to the local account. A
     * successful reply with a null preference list gives a general error with the message "Data
     * message is null". The outcome of applying the preferences is not checked.
     */
    override suspend fun deleteAccountCache(  accountId: AccountId ): Result<Unit> {
        val resultUpdateRealname = remoteAccountDataSource.getPreferences( accountId) as Result<PreferencesResponse>

        if(resultUpdateRealname is Result.Success) {
            resultUpdateRealname.data.preferences?.let { it.toList().applyPreferences(accountId = accountId) } ?: return Result.Error(TelekomGeneralException( message = "Data message is null" ))
            return Result.Success(Unit)}else {
            resultUpdateRealname as Result.Error
            return Result.Error(resultUpdateRealname.exception)
        }
    }

    /**
     * Scans every preference. The last "email.advertising.type" entry decides the advertising
     * type, and each non-empty "lisa.send.realname" text is stored as the display name.
     */
    private suspend fun List<Preference>.applyPreferences(accountId: AccountId) : Result<Unit> {
        var advertisingType: AdvertisingType = AdvertisingType.UNDEFINED
        forEach {
            when (it.name) {
                "email.advertising.type" -> {
                    // A missing value or one that fromValue does not recognise becomes UNDEFINED.
                    advertisingType = if (it.stringValue != null) {
                        AdvertisingType.fromValue(it.stringValue) ?: AdvertisingType.UNDEFINED
                    } else AdvertisingType.UNDEFINED
                }
                "lisa.send.realname" -> {
                    // The length check already excludes null, so the elvis return inside the call
                    // is never reached.
                    if ((it.textValue?.length ?: 0) > 0) {
                        localAccountDataSource.setDisplayName(accountId,
                            it.textValue ?: return@forEach, false)
                    }
                }
            }
        }
        // Always written, even with no advertising entry, so an absent key resets the stored type
        // to UNDEFINED.
        localAccountDataSource.setAdvertisingType(accountId,advertisingType, false)
        return Result.Success(Unit)
    }

    override fun observeAccountList(): Flow<Result<List<AccountEntity>>> {
        return localAccountDataSource.observeAccountState() as Flow<Result<List<AccountEntity>>>
    }

    /**
     * Runs the Intent login on ioDispatcher and forwards its error if it fails.
     */
    override suspend fun handleIntentSettings(intent: Intent): Result<AccountEntity> {
        return withContext(ioDispatcher) {
            val resultLogin = localAccountDataSource.handleIntent(intent) as Result<AccountInfo?>
            if (resultLogin !is Result.Success) {
                resultLogin as Result.Error
                return@withContext Result.Error(resultLogin.exception)
            }
            // an account that is already stored is returned without storing it again
            val resultExisting = localAccountDataSource.getAccountByEmail(resultLogin.data?.emailId ?: "") as Result<*>
            if (resultExisting is Result.Success) {
                val accountInfo = resultLogin.data
                if (accountInfo != null) {
                    return@withContext Result.Success(AccountEntityMapper.map(accountInfo))
                }
                return@withContext Result.Error(AuthenticationException())
            }
            // Unknown accounts go through the full store path in saveNotificationToken.
            handleAccountInfoResult(resultLogin)
        }
    }

    /**
     * An advertising type whose value is null fails immediately, before any remote call. Otherwise
     * the value is sent to the server and stored locally, with the same three outcomes as
     * storeAttachment.
     */
    override suspend fun updateAttachment(
        accountEntity: AccountEntity,
        advertisingType: AdvertisingType
    ): Result<Unit> {
        return withContext(ioDispatcher) {
            advertisingType.value?.let { value ->
                val resultUpdate = remoteAccountDataSource.setAdvertisingType(
                    accountEntity.toAccountId(),
                    value
                ) as Result<Unit>
                if (resultUpdate is Result.Success) {
                    localAccountDataSource.setAdvertisingType(
                        accountEntity.toAccountId(),
                        advertisingType,
                        false
                    ) as Result<Unit>
                } else {
                    resultUpdate as Result.Error
                    // Any error other than the connectivity case is forwarded, and nothing is
                    // stored locally.
                    if (resultUpdate.exception != ConnectivityException()) {
                        Result.Error(resultUpdate.exception)
                    } else {
                        localAccountDataSource.setAdvertisingType(
                            accountEntity.toAccountId(),
                            advertisingType,
                            true
                        )
                        Result.Success(Unit)
                    }
                }
            } ?: Result.Error(TelekomGeneralException( message = "Data message is null" ))
        }
    }

    override suspend fun updateAccountType(id: AccountId, setting: ImageResizeSetting): Result<Unit> {
        return localAccountDataSource.updateSyncSettings(id, setting) as Result<Unit>
    }

    override suspend fun getAccountSyncState(id: AccountId) = localAccountDataSource.refreshAccount(id)

    /**
     * Needs stored settings for the subscription id. After a successful unsubscribe, setLanguage
     * is called with an empty string; otherwise it returns an Error with no exception.
     */
    override suspend fun getAccountLanguage(id: AccountId): Result<Unit> {
        val resultAccountSettings = getAccountSettings(id)
        if (resultAccountSettings is Result.Success) {
            val resultUnsubscribe = remoteNotificationDataSource.unsubscribeFromNotifications(
                id,
                resultAccountSettings.data.notificationSubscriptionId
            ) as Result<*>
            if (resultUnsubscribe is Result.Success)
                return localAccountDataSource.setLanguage(id, "") as Result<Unit>
        }
        return Result.Error()
    }

    override fun observeAccountStatus(): Flow<Result<AccountEntity>> {
       return localAccountDataSource.observeActiveAccount() as Flow<Result<AccountEntity>>
    }

    override suspend fun setLastSyncTime(id: AccountId, time: Instant): Result<Unit> {
        return localAccountDataSource.setLastSync(id, time) as Result<Unit>
    }

    override suspend fun getAccountOverview(): Result<AccountEntity> {
        return localAccountDataSource.getDefaultAccount() as Result<AccountEntity>
    }

    override suspend fun setAccountVisible(id: AccountId, isVisible: Boolean): Result<Unit> {
        return localAccountDataSource.setVibrateEnabled(id, isVisible) as Result<Unit>
    }

    /**
     * Resolves the email to an AccountId and falls back to the empty id when the lookup is not a
     * success. It then reads the push state for that id, so nothing is returned.
     */
    override suspend fun getAccountByIdentifier(id: String) {
        getAccountLabel((localAccountDataSource.getAccountByEmail(id) as Result<AccountId>).valueOrDefault(AccountIds.emptyAccountId()))
    }

    override suspend fun setAccountQuota(id: AccountId, book: Long): Result<Unit> {
        return localAccountDataSource.setMaxSize(id, book) as Result<Unit>
    }

    override suspend fun setAccountDefault(id: AccountId, enabled: Boolean?): Result<Unit> {
        return localAccountDataSource.setDefaultAccount(id, enabled) as Result<Unit>
    }

    override suspend fun setAccountMuted(id: AccountId, muted: Boolean): Result<Unit> {
        return localAccountDataSource.setBackupEnabled(id, muted) as Result<Unit>
    }

    override suspend fun getAccountLabel(id: AccountId) {
        localAccountDataSource.getPushState(id)
    }

    override suspend fun applyAccountPatch(patch: AccountPatch): Result<AccountConfig> {
        return localAccountDataSource.insertRule(patch) as Result<AccountConfig>
    }

    override suspend fun logoutAllAccounts(): Result<Int> {
        return localAccountDataSource.getAccountCount() as Result<Int>
    }

    override suspend fun getAccountByEmail(email: String): Result<Boolean> {
        return localAccountDataSource.findAccount(email) as Result<Boolean>
    }

    override suspend fun setAccountTitle(title: String, id: AccountId): Result<Unit> {
        return localAccountDataSource.setLanguage(id, title) as Result<Unit>
    }

    override suspend fun getDefaultAccount() = localAccountDataSource.clearCache()

    /**
     * Loads AccountInfo by name on ioDispatcher. A null payload becomes an
     * AuthenticationException, and a lookup error is forwarded.
     */
    override suspend fun removeAccountByName(name: String): Result<AccountEntity> {
        return withContext(ioDispatcher) {
            val result = localAccountDataSource.getAccountByName(name) as Result<AccountInfo?>
            if (result is Result.Success) {
                return@withContext result.data?.let {
                    val account = AccountEntityMapper.map(it)
                    // Only accounts without a mailbox have their trash emptied in the mailbox
                    // store, and this happens before the entity is inserted.
                    if (!account.hasMailBox)
                        localMailDataSource.emptyTrash(account.toAccountId())
                    localAccountDataSource.insertAccount(account) as Result<AccountEntity>

                } ?: Result.Error(exception = AuthenticationException())
            }
            result as Result.Error
            return@withContext Result.Error(result.exception)
        }
    }

    /**
     * Shared tail of both Intent logins. A non-null AccountInfo is stored through
     * saveNotificationToken, a null one becomes an AuthenticationException, and an Error keeps its
     * original exception.
     */
    private suspend fun handleAccountInfoResult(
        accountInfoResult: Result<AccountInfo?>,
    ): Result<AccountEntity> {
        if (accountInfoResult is Result.Success) {
            val accountInfo: AccountInfo? =
                accountInfoResult.data
            if (accountInfo != null) {
                return saveNotificationToken(accountInfo)
            }
            return Result.Error(AuthenticationException())
        }
        accountInfoResult as Result.Error
        //forward the previous exception
        return Result.Error(accountInfoResult.exception)
    }
}
