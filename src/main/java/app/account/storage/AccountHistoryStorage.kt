/*
 * Saves and restores one account's settings through a separate history table in the Room database.
 * getAccount copies the current account row's settings into a history row, either inserting a new
 * one or overwriting the existing one. getAccountState later copies that history row back onto the
 * account row, deletes it and returns the account mapped to an AccountEntity. Both public calls
 * run their work inside roomHelper.runSafely. A restore succeeds only after a copy for the same id
 * and only while the account row exists. Because a restore deletes the history row, a second
 * restore without a new copy returns the error result.
 */
package app.account.storage

import timber.log.Timber
import android.content.res.Resources
import app.core.result.ResultWrapper
import app.loadstate.LoadResult
import app.mapper.EntityMapper
import app.realm.AccountStore
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.Account as DbAccount
import de.meldalio.mail.localstorage.room.model.AccountHistory
import de.meldalio.mail.localstorage.room.model.UpdateAccountHistory
import mail.model2.AccountEntity

class AccountHistoryStorage(
    private val appDatabase: AppDatabase,
    private val roomHelper: ResultWrapper,
    private val localStorageAccountEntityMapper: EntityMapper<DbAccount, AccountEntity>
) : AccountStore {

    /**
     * Aktuelle Kontoeinstellungen mit AccountHistory synchronisieren.
     * */
    private fun restoreFromHistory(accountId: AccountId): LoadResult<AccountEntity> {

        // The raw id is the key for both the history table and the account table lookups below.
        val id = accountId.id

        // A null result means no copy was saved for this id, or an earlier restore already
        // consumed it; in that case execution falls through to the NotFoundException error.
        val dbHistoryAccount = appDatabase.accountHistoryDao().findByAccount(id)
        if (dbHistoryAccount != null) {
            val hasSettings = appDatabase.accountDao().exists(id)
            // Only the nine setting fields listed in UpdateAccountHistory are taken from the
            // history row, so those are all that the history supplies back to the account row.
            if (hasSettings) {
                // Copy settings
                appDatabase.accountDao().updateHistory( UpdateAccountHistory(
                    accountId  = id,
                    shouldShowAdvertisingAndNews = dbHistoryAccount.shouldShowAdvertisingAndNews,
                    isExtendedListViewEnabled = dbHistoryAccount.isExtendedListViewEnabled,
                    isLoadExternalContentEnabled  = dbHistoryAccount.isLoadExternalContentEnabled,
                    syncIntervalLimitedToMonths  = dbHistoryAccount.syncIntervalLimitedToMonths,
                    areNotificationsEnabled = dbHistoryAccount.areNotificationsEnabled,
                    contactSyncEnabled  = dbHistoryAccount.contactSyncEnabled,
                    personalSignature  = dbHistoryAccount.personalSignature,
                    recallEmailEnabled = dbHistoryAccount.recallEmailEnabled,
                    imageResizeSetting = dbHistoryAccount.imageResizeSetting
                ))



                // The logged values come from the history row that was just written back, read
                // before that row is deleted.
                Timber.tag("AccountHistory").d("Restored settings:")
                Timber.tag("AccountHistory").d(" shouldShowAdvertisingAndNews: " + dbHistoryAccount.shouldShowAdvertisingAndNews)
                Timber.tag("AccountHistory").d(" isExtendedListViewEnabled: " + dbHistoryAccount.isExtendedListViewEnabled)
                Timber.tag("AccountHistory").d(" isLoadExternalContentEnabled: " + dbHistoryAccount.isLoadExternalContentEnabled)
                Timber.tag("AccountHistory").d(" syncIntervalLimitedToMonths: " + dbHistoryAccount.syncIntervalLimitedToMonths)
                Timber.tag("AccountHistory").d(" areNotificationsEnabled: " + dbHistoryAccount.areNotificationsEnabled)
                Timber.tag("AccountHistory").d(" contactSyncEnabled: " + dbHistoryAccount.contactSyncEnabled)
                Timber.tag("AccountHistory").d(" personalSignature: " + dbHistoryAccount.personalSignature)
                Timber.tag("AccountHistory").d(" recallEmailEnabled: " + dbHistoryAccount.recallEmailEnabled)
                Timber.tag("AccountHistory").d(" imageResizeSetting: " + dbHistoryAccount.imageResizeSetting)

                // Remove the persisted settings
                appDatabase.accountHistoryDao().delete(dbHistoryAccount)

                // Read the updated values and assign
                if (appDatabase.accountDao().exists(id)) {
                    // This is reached only when the second exists check passes. If that check
                    // fails, the history row has already been deleted and the method still ends in
                    // the error below, so the saved copy is gone.
                    val dbAccount = appDatabase.accountDao().findByEmail(id)
                    return LoadResult.Success(localStorageAccountEntityMapper.toEntity(dbAccount))
                }
            }
        }
        // The error covers three cases: no history row, no account row at the first check, or no
        // account row at the second check. Resources.NotFoundException serves here only as the
        // carried exception.
        return LoadResult.Error (
            Resources.NotFoundException()
        )
    }

    /**
     * Snapshots the account row's nine settings into the history table under the same id. With no
     * account row, it writes nothing.
     */
    private fun copyAccountToHistory(accountId: AccountId): LoadResult<Unit> {

        val id = accountId.id

        if (appDatabase.accountDao().exists(id)) {
            val dbAccount = appDatabase.accountDao().findByEmail(id)

            // Save/persist current settings
            val dbHistoryAccount = appDatabase.accountHistoryDao().findByAccount(id)
            // The history table keeps at most one row per id. A first save inserts a row, and
            // later saves update it with copy, which keeps the row's other fields and replaces
            // only the nine settings.
            if (dbHistoryAccount == null) {
                appDatabase.accountHistoryDao().insert(
                    AccountHistory(
                        accountId = id,
                        shouldShowAdvertisingAndNews = dbAccount.shouldShowAdvertisingAndNews,
                        isExtendedListViewEnabled = dbAccount.isExtendedListViewEnabled,
                        isLoadExternalContentEnabled = dbAccount.isLoadExternalContentEnabled,
                        syncIntervalLimitedToMonths = dbAccount.syncIntervalLimitedToMonths,
                        areNotificationsEnabled = dbAccount.areNotificationsEnabled,
                        contactSyncEnabled = dbAccount.contactSyncEnabled,
                        personalSignature = dbAccount.personalSignature,
                        recallEmailEnabled = dbAccount.recallEmailEnabled,
                        imageResizeSetting = dbAccount.imageResizeSetting,
                    )
                )

            } else {

                appDatabase.accountHistoryDao().update(
                    dbHistoryAccount.copy(
                        shouldShowAdvertisingAndNews = dbAccount.shouldShowAdvertisingAndNews,
                        isExtendedListViewEnabled = dbAccount.isExtendedListViewEnabled,
                        isLoadExternalContentEnabled = dbAccount.isLoadExternalContentEnabled,
                        syncIntervalLimitedToMonths = dbAccount.syncIntervalLimitedToMonths,
                        areNotificationsEnabled = dbAccount.areNotificationsEnabled,
                        contactSyncEnabled = dbAccount.contactSyncEnabled,
                        personalSignature = dbAccount.personalSignature,
                        recallEmailEnabled = dbAccount.recallEmailEnabled,
                        imageResizeSetting = dbAccount.imageResizeSetting,
                    )
                )

            }

            // These are the values read from the account row, which match what was just written to
            // history.
            Timber.tag("AccountHistory").d("Saved settings:")
            Timber.tag("AccountHistory").d(" shouldShowAdvertisingAndNews: " + dbAccount.shouldShowAdvertisingAndNews)
            Timber.tag("AccountHistory").d(" isExtendedListViewEnabled: " + dbAccount.isExtendedListViewEnabled)
            Timber.tag("AccountHistory").d(" isLoadExternalContentEnabled: " + dbAccount.isLoadExternalContentEnabled)
            Timber.tag("AccountHistory").d(" syncIntervalLimitedToMonths: " + dbAccount.syncIntervalLimitedToMonths)
            Timber.tag("AccountHistory").d(" areNotificationsEnabled: " + dbAccount.areNotificationsEnabled)
            Timber.tag("AccountHistory").d(" contactSyncEnabled: " + dbAccount.contactSyncEnabled)
            Timber.tag("AccountHistory").d(" personalSignature: " + dbAccount.personalSignature)
            Timber.tag("AccountHistory").d(" recallEmailEnabled: " + dbAccount.recallEmailEnabled)
            Timber.tag("AccountHistory").d(" imageResizeSetting: " + dbAccount.imageResizeSetting)
        }

        // Success is returned even when no account row exists, so the result does not show whether
        // anything was saved.
        return LoadResult.Success(Unit)
    }

    /**
     * This performs a write: it runs copyAccountToHistory to store the current settings for
     * accountId.
     */
    override suspend fun getAccount(accountId: AccountId): LoadResult<Unit> {
        return roomHelper.runSafely({ copyAccountToHistory(accountId)})
    }

    /**
     * Restores the settings from history and returns the refreshed account. Call getAccount for
     * the same id first, or this returns the error result.
     */
    override suspend fun getAccountState(accountId: AccountId): LoadResult<AccountEntity> {
        return roomHelper.runSafely({ restoreFromHistory(accountId)})
    }
}
