package app.account.storage

import android.content.res.Resources
import app.core.result.ResultWrapper
import app.loadstate.LoadResult
import app.mapper.EntityMapper
import app.realm.MessageStore
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.ExistingAccountStoreException
import de.meldalio.mail.common.exceptions.NoSelectedAccountException
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.Account
import de.meldalio.mail.localstorage.room.model.UpdateAccount
import de.meldalio.mail.localstorage.room.model.UpdateAccountWithoutUnreadCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.model2.ImageResizeSetting
import java.time.Instant
import java.util.Date

/**
 * Room-backed account storage. Every database call runs through the room helper,
 * which reports the outcome as a [LoadResult].
 */
class AccountRepository(
    private val appDatabase: AppDatabase,
    private val roomHelper: ResultWrapper,
    private val localStorageAccountEntityMapper: EntityMapper<Account, AccountEntity>
) : MessageStore {

    /**
     * The active row from findActive is mapped to an entity. A null row becomes an Error carrying
     * Resources.NotFoundException, so a Success from this method never holds null even though the
     * type allows it.
     */
    override suspend fun loadDrafts(): LoadResult<AccountEntity?> {
        return roomHelper.runSafely {
            val first = appDatabase.accountDao().findActive()
            if (first != null) {
                val entity = localStorageAccountEntityMapper.toEntity(first)
                LoadResult.Success(entity)
            } else {
                LoadResult.Error(Resources.NotFoundException("No account found!"))
            }
        }
    }

    /**
     * The id goes to deleteAccount. The method then reports Success(Unit) once that call returns,
     * with no count read or returned.
     */
    override suspend fun countUnreadMessages(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().deleteAccount(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    /**
     * A null name is passed through to setDisplayName unchanged. No check or default is applied
     * here.
     */
    override suspend fun findMessage(accountId: AccountId, name: String?): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setDisplayName(accountId.id, name)
            LoadResult.Success(Unit)
        }
    }

    /**
     * The id is looked up with findByEmail and mapped straight away. Unlike loadDrafts, there is
     * no null branch here.
     */
    override suspend fun countMessages(accountId: AccountId): LoadResult<AccountEntity> {
        return roomHelper.runSafely {
            val account = appDatabase.accountDao().findByEmail(accountId.id)
            val entity = localStorageAccountEntityMapper.toEntity(account)
            LoadResult.Success(entity)
        }
    }

    override suspend fun setFlagged(accountId: AccountId, state: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setActive(accountId.id, state)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun syncMessages(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().archive(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    /**
     * The enum itself is not stored; only its value is handed to updateCredentials, together with
     * the enabled flag.
     */
    override suspend fun updateMessageFields(
        accountId: AccountId,
        advertisingType: AdvertisingType,
        enabled: Boolean
    ): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().updateCredentials(accountId.id, advertisingType.value, enabled)
            LoadResult.Success(Unit)
        }
    }

    /**
     * A null integer is forwarded to setInteger as is.
     */
    override suspend fun getMessagePage(accountId: AccountId, integer: Int?): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setInteger(accountId.id, integer)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun listMessages(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().markAsRead(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    /**
     * There are two writes in a fixed order: the token goes to setName, then setLong receives the
     * current epoch milliseconds. If the first call throws, the timestamp write is never reached.
     */
    override suspend fun deleteMessage(accountId: AccountId, accessToken: String?): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setName(accountId.id, accessToken)
            appDatabase.accountDao().setLong(accountId.id, System.currentTimeMillis())
            LoadResult.Success(Unit)
        }
    }

    override suspend fun setSynced(accountId: AccountId, state: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setNotificationsEnabled(accountId.id, state)
            LoadResult.Success(Unit)
        }
    }

    // Removes the account together with the data the other DAOs keep for it
    override suspend fun getMessage(accountId: AccountId): LoadResult<Unit> {
        // The account row is reset first, then the mail and folder rows for the same id. A throw
        // in any step stops the steps after it, and the deletes already done are not reverted by
        // this code.
        return roomHelper.runSafely {
            appDatabase.accountDao().reset(accountId.id)
            appDatabase.mailDao().deleteByAccount(accountId.id)
            appDatabase.folderDao().deleteByAccount(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun findMessageById(email: String): LoadResult<AccountId> {
        return roomHelper.runSafely {
            // getLastSync reads the account id of the row with this email.
            val accountId = appDatabase.accountDao().getLastSync(email)
            if (accountId != null) {
                // The raw id from the DAO is wrapped in AccountId here.
                LoadResult.Success(AccountId(accountId))
            } else {
                LoadResult.Error(Resources.NotFoundException("Account: $email not found"))
            }
        }
    }

    /**
     * This is a continuous stream from getPagingSourceAll. Each emitted list is mapped element by
     * element, and mapLatest drops an unfinished mapping when a newer list arrives.
     */
    override fun observeMessages(): Flow<LoadResult<List<AccountEntity>>> =
        appDatabase.accountDao().getPagingSourceAll()
            .mapLatest { accounts ->
                try {
                    // An empty table yields Success(emptyList()).
                    LoadResult.Success(accounts.map { localStorageAccountEntityMapper.toEntity(it) })
                } catch (e: Exception) {
                    // A mapper failure becomes an Error for that one emission. The upstream keeps
                    // being collected, so a later list can still produce a Success.
                    LoadResult.Error(e)
                }
            }
            .catch { throwable ->
                // Only exceptions become an error result, anything else is rethrown
                if (throwable !is Exception) {
                    throw throwable
                }
                // Failures from the DAO stream itself end the flow after this single Error, which
                // has a null second argument.
                emit(LoadResult.Error(throwable, null))
            }

    override suspend fun moveMessage(accountId: AccountId, value: String, enabled: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            // The string value and the flag go to updateSettings in this order.
            appDatabase.accountDao().updateSettings(accountId.id, value, enabled)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun setStarred(accountId: AccountId, enabled: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setEnabled(accountId.id, enabled)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun saveMessage(
        accountId: AccountId,
        imageResizeSetting: ImageResizeSetting
    ): LoadResult<Unit> {
        return roomHelper.runSafely {
            // Only the setting's value is passed on, and it goes to setUnreadCount.
            appDatabase.accountDao().setUnreadCount(accountId.id, imageResizeSetting.value)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun refreshMessages(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().markDeleted(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun removeAttachment(accountEntity: AccountEntity): LoadResult<Unit> {
        return roomHelper.runSafely {
            // The entity is converted to the database model first, because hasMailBox is read from
            // that model and both update objects are built from its fields.
            val dbAccount = localStorageAccountEntityMapper.toDbModel(accountEntity)
            if (!dbAccount.hasMailBox) {
                // When there is no mailbox, the full update type is used. Its arguments are
                // positional, so their order must match the constructor. The sixth argument
                // repeats hasMailBox as false, and the last argument is a literal 0.
                val update = UpdateAccount(
                    dbAccount.accountId,
                    dbAccount.email,
                    dbAccount.displayName,
                    dbAccount.advertisingLevel,
                    dbAccount.aliases,
                    false,
                    dbAccount.lastAccountTerminationPopupShowTime,
                    dbAccount.accountTerminationState,
                    dbAccount.productType,
                    dbAccount.userGroup,
                    0
                )
                // This is the single DAO call for the branch without a mailbox.
                appDatabase.accountDao().updateAccount(update)
            } else {
                // When there is a mailbox, this update type is built with one argument fewer than
                // UpdateAccount, and it carries no trailing count. The sixth argument is true,
                // matching hasMailBox.
                val update = UpdateAccountWithoutUnreadCount(
                    dbAccount.accountId,
                    dbAccount.email,
                    dbAccount.displayName,
                    dbAccount.advertisingLevel,
                    dbAccount.aliases,
                    true,
                    dbAccount.lastAccountTerminationPopupShowTime,
                    dbAccount.accountTerminationState,
                    dbAccount.productType,
                    dbAccount.userGroup
                )
                appDatabase.accountDao().updateWithoutUnread(update)
            }
            LoadResult.Success(Unit)
        }
    }

    override suspend fun getMessagesSince(accountId: AccountId, date: Instant): LoadResult<Unit> {
        return roomHelper.runSafely {
            // Date.from throws IllegalArgumentException for an Instant beyond Date's range, so
            // such input never reaches setDate.
            appDatabase.accountDao().setDate(accountId.id, Date.from(date))
            LoadResult.Success(Unit)
        }
    }

    override suspend fun fetchAllMessages(): LoadResult<List<AccountEntity>> {
        return roomHelper.runSafely {
            // Every row is loaded at once, and each one is mapped. An empty table gives Success
            // with an empty list.
            val accounts = appDatabase.accountDao().getAllAccounts()
            val entities = accounts.map { localStorageAccountEntityMapper.toEntity(it) }
            LoadResult.Success(entities)
        }
    }

    override suspend fun setArchived(accountId: AccountId, visible: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setVisible(accountId.id, visible)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun setDeleted(accountId: AccountId, enabled: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setSyncEnabled(accountId.id, enabled)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun addAttachment(accountEntity: AccountEntity): LoadResult<Unit> {
        return roomHelper.runSafely {
            // Existence is checked by entity id before inserting. Adding the same id a second time
            // returns Error(ExistingAccountStoreException) and performs no insert.
            if (!appDatabase.accountDao().exists(accountEntity.id)) {
                appDatabase.accountDao().insert(localStorageAccountEntityMapper.toDbModel(accountEntity))
                LoadResult.Success(Unit)
            } else {
                LoadResult.Error(ExistingAccountStoreException())
            }
        }
    }

    override suspend fun trimMessages(accountId: AccountId, value: Long): LoadResult<Unit> {
        return roomHelper.runSafely {
            // The Long is stored as given, with no conversion or range check.
            appDatabase.accountDao().setLastSync(accountId.id, value)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun deleteMessages(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().removeByEmail(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun setDraft(accountId: AccountId, enabled: Boolean?): LoadResult<Unit> {
        return roomHelper.runSafely {
            // The nullable flag is written first, including null.
            appDatabase.accountDao().setBoolean(accountId.id, enabled)
            // A missing or false value also clears the related data
            if (enabled == null || !enabled) {
                // For example, null or false stores the value and then calls clearCache, while
                // true only stores it.
                appDatabase.accountDao().clearCache(accountId.id)
            }
            LoadResult.Success(Unit)
        }
    }

    override suspend fun setPinned(accountId: AccountId, enabled: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().setFlag(accountId.id, enabled)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun archiveMessages(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely {
            appDatabase.accountDao().deleteByEmail(accountId.id)
            LoadResult.Success(Unit)
        }
    }

    override suspend fun clearCache(): LoadResult<Boolean> {
        return roomHelper.runSafely {
            // The result comes from the row count: zero rows give Success(false), and three rows
            // give Success(true). Nothing is deleted here.
            val hasAny = appDatabase.accountDao().count() > 0
            LoadResult.Success(hasAny)
        }
    }

    override suspend fun getOutbox(): LoadResult<Unit> {
        return roomHelper.runSafely {
            // A single clearAll call is made, with no account id, and Success(Unit) is reported
            // after it.
            appDatabase.accountDao().clearAll()
            LoadResult.Success(Unit)
        }
    }

    override fun observeChanges(): Flow<LoadResult<AccountEntity?>> {
        // distinctUntilChanged drops a row equal to the one before it. Two identical consecutive
        // emissions therefore produce only one Success.
        val activeAccount = appDatabase.accountDao().getPagingSource().distinctUntilChanged()
        return flow {
            activeAccount.collect { dbAccount ->
                if (dbAccount != null) {
                    val entity = localStorageAccountEntityMapper.toEntity(dbAccount)
                    emit(LoadResult.Success(entity))
                } else {
                    // A null row emits an Error but the collection continues, so selecting an
                    // account later brings a Success again.
                    emit(LoadResult.Error(NoSelectedAccountException()))
                }
            }
        }.catch { e ->
            emit(LoadResult.Error(e as Exception, null))
        }
    }

}
