/*
 * Reads, edits, creates and deletes Realm Account records, and turns them into AccountEntity
 * values through AccountMapper. Most write methods follow one pattern: call openRealm, look up the
 * account by id, move it into the transaction with findLatest, set one or a few fields, and return
 * a LoadResult. Exceptions are caught and turned into LoadResult.Error, and most catch blocks also
 * log them. How a missing id is reported varies by method. Some methods return Success with no
 * change, some return Error(), and those that call first() on the result list return Error
 * wrapping the thrown exception. Two methods expose query change notifications as flows of mapped,
 * unmanaged copies.
 */
package app.data.mail

import account.toAccountId
import android.content.res.Resources
import app.loadstate.LoadResult
import app.mapper.AccountMapper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.ExistingAccountStoreException
import de.meldalio.mail.localstorage.model.Account
import de.meldalio.mail.localstorage.model.Folder
import de.meldalio.mail.localstorage.model.Mail
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import io.realm.kotlin.query.find
import io.realm.kotlin.types.RealmInstant
import java.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import logging.Logger
import mail.model2.AccountEntity
import mail.model2.AdvertisingLevel
import mail.model2.AdvertisingType
import mail.model2.ImageResizeSetting

/**
 * Realm backed store for [Account] records.
 */
internal class RealmAccountStore(
    realmConfiguration: RealmConfiguration,
    private val mapper: AccountMapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : RealmSession(realmConfiguration), MailDatabase {

    /**
     * Only the queries in setSyncEnabled, updateAccountById, saveMessages, setCompactView and
     * setNotificationsEnabled use this value. The other queries spell out "id" directly, so
     * changing this value leaves them unchanged.
     */
    private val idColumn = "id"

    /**
     * Sets markedForDeletion on the account, which is the same effect as removeAccount. A missing
     * id leaves the data as it was and still returns Success.
     */
    override suspend fun getAccountMessages(id: AccountId): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                // The query runs on the outer realm and yields an object outside the transaction.
                // findLatest returns the live version that the transaction may change, or null if
                // the object has since been deleted.
                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.markedForDeletion = true
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Stores token in notificationSubscriptionId and runs on the injected dispatcher. If no
     * account has the id, the write block returns Error() with no exception inside it, and write
     * passes that value back as the result.
     */
    override suspend fun getMessageCount(id: AccountId, token: String): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                realm.write {
                    val account = realm.query<Account>("id = \$0", id.accountId).find().firstOrNull()
                    if (account != null) {
                        findLatest(account)?.notificationSubscriptionId = token
                        LoadResult.Success(Unit)
                    } else {
                        LoadResult.Error()
                    }
                }
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Writes enabled to isExtendedListViewEnabled. If no account matches, the safe-call chain
     * stops and the method still reports Success.
     */
    override suspend fun setSyncEnabled(
        id: AccountId,
        enabled: Boolean,
    ): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("$idColumn = \$0", id.accountId)
                    .find()
                    .firstOrNull()
                    ?.let { findLatest(it) }
                    ?.isExtendedListViewEnabled = enabled
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Applies [update] to the latest version of the account inside a write transaction.
     */
    private suspend fun updateAccountById(
        id: AccountId,
        update: (Account) -> Unit,
    ): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                // find().first() throws NoSuchElementException when the result list is empty. The
                // catch below turns that into Error, which is how a missing id becomes a failure
                // here.
                findLatest(realm.query<Account>("$idColumn = \$0", id.accountId).find().first())
                    ?.let(update)
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Sets didDisableSpamReportConfirmation to true through updateAccountById, so a missing id
     * returns Error.
     */
    override suspend fun markAllRead(id: AccountId): LoadResult<Unit> =
        updateAccountById(id) { accountDbModel ->
            accountDbModel.didDisableSpamReportConfirmation = true
        }

    /**
     * Sets advertisingType from advertisingType.value and sets
     * shouldAdvertisingTypeBeSyncedWithRemote from savePreferences. The result is built after
     * write returns, so Success means the transaction has completed.
     */
    override suspend fun saveMessages(
        id: AccountId,
        advertisingType: AdvertisingType,
        savePreferences: Boolean,
    ): LoadResult<Unit> = withContext(dispatcher) {
        try {
            val realm = openRealm()
            realm.write {
                // first() throws when no account has the id, which makes the method return Error.
                // findLatest can still return null, which is why both checks below test account
                // for null.
                val account = findLatest(
                    realm.query<Account>("$idColumn = \$0", id.accountId).find().first()
                )
                val type = advertisingType.value
                // Each field is assigned only when its stored value differs. For example, with
                // stored type equal to advertisingType.value and savePreferences changed, only the
                // sync flag is written.
                if (account != null && account.advertisingType != type) {
                    account.advertisingType = type
                }
                if (account != null && account.shouldAdvertisingTypeBeSyncedWithRemote != savePreferences) {
                    account.shouldAdvertisingTypeBeSyncedWithRemote = savePreferences
                }
            }
            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Moves the selection to the account with the given id inside one transaction. The deselect
     * step runs first, so if the target is already selected it ends up selected again. If the id
     * matches no account, the previous selection is still cleared, no account is left selected,
     * and the method returns Success.
     */
    override suspend fun clearDrafts(id: AccountId): LoadResult<Unit> = withContext(dispatcher) {
        val realm = openRealm()
        try {
            realm.write {
                // Only one account can be selected: deselect the current one first.
                realm.query<Account>("isSelected = true")
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.let { selectedAccount ->
                        selectedAccount.isSelected = false
                        // The object here is already the live instance returned by findLatest, and
                        // the flag change above is made on it inside the transaction.
                        copyToRealm(selectedAccount)
                    }

                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.let { account ->
                        account.isSelected = true
                        copyToRealm(account)
                    }
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Writes max, which may be null, to syncIntervalLimitedToMonths. find().first() throws when
     * the id is unknown, so a missing account returns Error.
     */
    override suspend fun setMaxMessages(id: AccountId, max: Int?): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                realm.write {
                    findLatest(realm.query<Account>("id = \$0", id.accountId).find().first())
                        ?.syncIntervalLimitedToMonths = max
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Despite the name, this is a single synchronous read and not a stream. It maps the account
     * found at call time and does not follow later changes.
     */
    override fun observeAccount(accountId: AccountId): LoadResult<AccountEntity> =
        try {
            val realm = openRealm()
            val account = realm.query<Account>("id = \$0", accountId.accountId).first().find()
            if (account != null) {
                LoadResult.Success(mapper.fromAccount(account))
            } else {
                // A missing account is reported as Error carrying Resources.NotFoundException,
                // with the id in the message.
                LoadResult.Error(Resources.NotFoundException("Account: $accountId not found"))
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }

    /**
     * Only sets markedForDeletion and leaves the record and its mails and folders in place.
     * deleteAccountData is the method that removes them.
     */
    override suspend fun removeAccount(id: AccountId): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("id = \$0", id.accountId)
                    .find()
                    .firstOrNull()
                    ?.let { findLatest(it) }
                    ?.markedForDeletion = true
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Sets email and sets lastNotificationSubscriptionTime to the current time in the same
     * transaction. Failures are returned as Error without being logged.
     */
    override suspend fun findFolder(id: AccountId, email: String): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.let { accountDbModel ->
                        accountDbModel.email = email
                        accountDbModel.lastNotificationSubscriptionTime = RealmInstant.now()
                    }
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Writes show to shouldShowAdvertisingAndNews, the same field that setArchived writes. A
     * missing id is a silent Success.
     */
    override suspend fun setCompactView(id: AccountId, show: Boolean): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("$idColumn = \$0", id.accountId)
                    .find()
                    .firstOrNull()
                    ?.let { findLatest(it) }
                    ?.shouldShowAdvertisingAndNews = show
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * TRUEPREDICATE matches every Account. The find block receives the results and maps each one.
     * There is no try/catch here, so exceptions from openRealm or the query reach the caller
     * instead of becoming Error.
     */
    override fun observeAllAccounts(): LoadResult<List<AccountEntity>> =
        openRealm()
            .query<Account>("TRUEPREDICATE")
            .find { accounts -> LoadResult.Success(accounts.map { mapper.fromAccount(it) }) }

    /**
     * Deletes the account record together with every Mail and Folder whose accountId matches, all
     * in one transaction. Either all of them are removed or, if the write throws, none are.
     */
    override suspend fun deleteAccountData(id: AccountId): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                realm.write {
                    val account = realm.query<Account>("id = \$0", id.accountId).find().firstOrNull()
                    // These queries use the transaction's own query, so they return live objects
                    // that can be passed straight to delete. The account comes from the outer
                    // realm and needs findLatest first.
                    val mails = query<Mail>("accountId = \$0", id.accountId).find()
                    val folders = query<Folder>("accountId = \$0", id.accountId).find()
                    // A missing account is skipped, but matching mails and folders are still
                    // deleted, and the method returns Success.
                    account?.let { findLatest(it) }?.let { delete(it) }
                    delete(mails)
                    delete(folders)
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * The first flowOn moves the Realm change subscription to IO. The last flowOn runs the mapping
     * and the catch on Default. mapLatest cancels any mapping still running when a newer change
     * arrives, so only the newest list gets mapped.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeAccountsFlow(): Flow<LoadResult<List<AccountEntity>>> {
        val realm = openRealm()
        return realm.query<Account>("TRUEPREDICATE")
            .asFlow()
            .flowOn(Dispatchers.IO)
            .mapLatest { change ->
                try {
                    // copyFromRealm detaches each account before mapping, so the entity no longer
                    // depends on the Realm object. An exception during mapping becomes one Error
                    // value and does not end the flow.
                    LoadResult.Success(change.list.map { account -> mapper.fromAccount(account.copyFromRealm()) })
                } catch (e: Exception) {
                    LoadResult.Error(e)
                }
            }
            .catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
            .flowOn(Dispatchers.Default)
    }

    /**
     * Sets displayName to name and shouldDisplayNameBeSyncedWithRemote to subscribed, writing each
     * field only when its value differs. An unknown id makes first() throw, so the method returns
     * Error.
     */
    override suspend fun setFolderSubscribed(
        id: AccountId,
        name: String,
        subscribed: Boolean,
    ): LoadResult<Unit> = withContext(dispatcher) {
        try {
            val realm = openRealm()
            realm.write {
                val account = findLatest(
                    realm.query<Account>("id = \$0", id.accountId).find().first()
                )
                if (account != null && account.displayName != name) {
                    account.displayName = name
                }
                if (account != null && account.shouldDisplayNameBeSyncedWithRemote != subscribed) {
                    account.shouldDisplayNameBeSyncedWithRemote = subscribed
                }
            }
            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Writes enabled to areNotificationsEnabled, as setNotificationsEnabled does. The lookup runs
     * before the transaction, and the write is skipped when the id is unknown, which still returns
     * Success.
     */
    override suspend fun setAutoSync(id: AccountId, enabled: Boolean): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val account = realm.query<Account>("id = \$0", id.accountId).find().firstOrNull()
                if (account != null) {
                    // findLatest returns null if the account was deleted between the lookup and
                    // the write. In that case nothing is set.
                    realm.write { findLatest(account)?.let { it.areNotificationsEnabled = enabled } }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * A one-time read with no try/catch, so exceptions propagate to the caller.
     */
    override fun observeAccountStates(): LoadResult<AccountEntity> {
        val realm = openRealm()
        // Sorting isSelected in descending order puts a selected account first. If none is
        // selected, some other account is returned. Error() is returned only when no accounts
        // exist at all.
        val account = realm.query<Account>("TRUEPREDICATE")
            .sort("isSelected", Sort.DESCENDING)
            .first()
            .find()
        if (account != null) {
            return LoadResult.Success(mapper.fromAccount(account))
        }
        return LoadResult.Error()
    }

    /**
     * Stores setting.value in imageResizeSetting. A missing id gives Success, and exceptions
     * become Error without being logged.
     */
    override suspend fun saveAccountSettings(
        id: AccountId,
        setting: ImageResizeSetting,
    ): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.imageResizeSetting = setting.value
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Sets didDisableContactsPermissionDialog to true and does not read or compute anything. A
     * missing id gives Success.
     */
    override suspend fun getAccountSize(id: AccountId): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.didDisableContactsPermissionDialog = true
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Copies a fixed set of fields from the mapped entity onto the stored account. All other
     * stored fields, such as selection and sync settings, stay as they are. If no stored account
     * exists, it returns Error with ExistingAccountStoreException.
     */
    override suspend fun saveSignature(account: AccountEntity): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val dbAccount = mapper.toAccount(account)
                realm.write {
                    // This query belongs to the transaction's MutableRealm, so it returns a live
                    // object that can be changed directly without findLatest.
                    val storedAccount = query<Account>("id = \$0", account.toAccountId().accountId)
                        .first()
                        .find()
                    if (storedAccount != null) {
                        storedAccount.personalSignature = dbAccount.personalSignature
                        storedAccount.displayName = dbAccount.displayName
                        storedAccount.productType = dbAccount.productType
                        storedAccount.hasMailBox = dbAccount.hasMailBox
                        storedAccount.advertisingLevel = dbAccount.advertisingLevel
                        storedAccount.userGroup = dbAccount.userGroup
                        storedAccount.aliases = dbAccount.aliases
                        // For example, when hasMailBox is false, unreadCount is set to 0. When it
                        // is true, the stored count is kept.
                        if (!dbAccount.hasMailBox) {
                            storedAccount.unreadCount = 0
                        }
                        LoadResult.Success(Unit)
                    } else {
                        LoadResult.Error(ExistingAccountStoreException())
                    }
                }
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Writes date, or null, to lastAccountTerminationPopupShowTime. RealmInstant.from is given
     * nanoseconds 0, so fractions are dropped. An Instant of 90 seconds plus 250 ms is stored as
     * 90 seconds. Errors are not logged.
     */
    override suspend fun setLastSync(id: AccountId, date: Instant?): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.lastAccountTerminationPopupShowTime =
                    date?.let { RealmInstant.from(it.epochSecond, 0) }
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Writes archived to shouldShowAdvertisingAndNews, the same field as setCompactView. Like
     * setAutoSync, it skips the write when the account is absent and returns Success anyway.
     */
    override suspend fun setArchived(id: AccountId, archived: Boolean): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val account = realm.query<Account>("id = \$0", id.accountId).find().firstOrNull()
                if (account != null) {
                    realm.write { findLatest(account)?.let { it.shouldShowAdvertisingAndNews = archived } }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Writes enabled to recallEmailEnabled. Like getMessageCount, it returns Error() with no
     * exception when no account has the id.
     */
    override suspend fun setPushEnabled(id: AccountId, enabled: Boolean): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                realm.write {
                    val account = realm.query<Account>("id = \$0", id.accountId).find().firstOrNull()
                    if (account != null) {
                        findLatest(account)?.recallEmailEnabled = enabled
                        LoadResult.Success(Unit)
                    } else {
                        LoadResult.Error()
                    }
                }
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Acts as an insert. It adds the mapped account only when no record with that id exists, and
     * otherwise returns Error with ExistingAccountStoreException. saveSignature is the method that
     * updates an existing record.
     */
    override suspend fun updateSignature(account: AccountEntity): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val dbAccount = mapper.toAccount(account)
                realm.write {
                    val existing = realm.query<Account>("id = \$0", account.toAccountId().accountId)
                        .find()
                        .firstOrNull()
                    if (existing == null) {
                        copyToRealm(dbAccount)
                        LoadResult.Success(Unit)
                    } else {
                        LoadResult.Error(ExistingAccountStoreException())
                    }
                }
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Finds the first account whose email equals accountEmail and returns only its id. Matching
     * follows Realm's default string equality. If no account has that email, it returns Error
     * carrying Resources.NotFoundException.
     */
    override fun observeAccountByEmail(accountEmail: String): LoadResult<AccountId> =
        try {
            val realm = openRealm()
            val account = realm.query<Account>("email = \$0", accountEmail).first().find()
            if (account != null) {
                LoadResult.Success(account.id.toAccountId())
            } else {
                LoadResult.Error(Resources.NotFoundException("Account: $accountEmail not found"))
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }

    /**
     * Stores quota in lastContactsSyncDate, the field that setFavorite may clear. If the id is
     * missing, nothing changes and the method returns Success. Exceptions are returned without
     * logging.
     */
    override suspend fun setQuota(id: AccountId, quota: Long): LoadResult<Unit> =
        withContext(dispatcher) {
            val realm = openRealm()
            try {
                realm.write {
                    realm.query<Account>("id = \$0", id.accountId)
                        .first()
                        .find()
                        ?.let { findLatest(it) }
                        ?.lastContactsSyncDate = quota
                    LoadResult.Success(Unit)
                }
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

    /**
     * Sets requireNewLogin to true on the account. A missing id leaves the data unchanged and
     * returns Success.
     */
    override suspend fun resetAccountSync(id: AccountId): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("id = \$0", id.accountId)
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.requireNewLogin = true
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Stores favorite, which may be null, in contactSyncEnabled, and returns Success even when the
     * id is missing.
     */
    override suspend fun setFavorite(id: AccountId, favorite: Boolean?): LoadResult<Unit> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val account = realm.query<Account>("id = \$0", id.accountId).find().firstOrNull()
                if (account != null) {
                    realm.write {
                        findLatest(account)?.let { newAccount ->
                            newAccount.contactSyncEnabled = favorite
                            // If favorite is null or false, lastContactsSyncDate is cleared in the
                            // same transaction. If favorite is true, the date is kept.
                            if (favorite == null || !favorite) {
                                newAccount.lastContactsSyncDate = null
                            }
                        }
                    }
                }
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    /**
     * Writes enabled to areNotificationsEnabled inside one transaction. setAutoSync writes the
     * same field but looks the account up first.
     */
    override suspend fun setNotificationsEnabled(
        id: AccountId,
        enabled: Boolean,
    ): LoadResult<Unit> {
        val realm = openRealm()
        return try {
            realm.write {
                realm.query<Account>("$idColumn = \$0", id.accountId)
                    .find()
                    .firstOrNull()
                    ?.let { findLatest(it) }
                    ?.areNotificationsEnabled = enabled
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Returns Success(true) when at least one account's advertisingLevel differs from
     * AdvertisingLevel.SMALL.value. For example, with 3 accounts of which 1 differs, the count is
     * 1 and the result is true. With no accounts the count is 0 and the result is false.
     */
    override suspend fun getAllAccounts(): LoadResult<Boolean> =
        withContext(dispatcher) {
            try {
                val realm = openRealm()
                val count = realm.query<Account>("advertisingLevel != ${AdvertisingLevel.SMALL.value}")
                    .count()
                    .find()
                LoadResult.Success(count > 0L)
            } catch (e: Exception) {
                Logger.appLogger.error(e)
                LoadResult.Error(e)
            }
        }

    override suspend fun clearAll(): LoadResult<Unit> = withContext(dispatcher) {
        try {
            val realm = openRealm()
            realm.write {
                // Marks the first account from the match-all query as selected and does not clear
                // isSelected on any other account. With no accounts, nothing changes and the
                // method returns Success.
                realm.query<Account>("TRUEPREDICATE")
                    .first()
                    .find()
                    ?.let { findLatest(it) }
                    ?.let { account ->
                        account.isSelected = true
                        copyToRealm(account)
                    }
                LoadResult.Success(Unit)
            }
        } catch (e: Exception) {
            Logger.appLogger.error(e)
            // Unlike the other methods, this error carries no exception, so the cause is only
            // available in the log.
            LoadResult.Error()
        }
    }

    /**
     * Emits the mapped account that has isSelected true each time that query's result changes.
     * Each change carries either the object or null, and null becomes Error(). The first match of
     * that query is the one that is followed.
     */
    override fun observeChanges(): Flow<LoadResult<AccountEntity>> {
        val realm = openRealm()
        // distinctUntilChanged compares the change objects that asFlow emits, and flowOn keeps the
        // Realm subscription on IO.
        val selectedAccountFlow = realm.query<Account>("isSelected = true")
            .first()
            .asFlow()
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
        // The flow builder collects the selected-account changes and emits one result per change.
        // copyFromRealm detaches the account before mapping. The catch and flowOn further down
        // apply to this whole chain.
        return flow {
            selectedAccountFlow.collect { change ->
                val account = change.obj
                if (account != null) {
                    emit(LoadResult.Success(mapper.fromAccount(account.copyFromRealm())))
                } else {
                    emit(LoadResult.Error())
                }
            }
        }
            .catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
            .flowOn(Dispatchers.Default)
    }
}
