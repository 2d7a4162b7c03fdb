/*
 * Keeps a per-account copy of nine user settings in an AccountHistory record so they can be
 * written back onto the Account record later. clearAccountCache copies the settings from the
 * Account into the history record, creating that record on first use and overwriting it
 * afterwards. resetAccount copies the settings back, deletes the history record and returns the
 * mapped account. Both public methods open the realm through RealmSession, do their reads and
 * writes inside one write transaction, and turn any thrown exception into LoadResult.Error. A
 * restore works only after a save for the same account id, and only once per save.
 */
package app.data.mail

import timber.log.Timber
import app.loadstate.LoadResult
import app.mapper.AccountMapper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.model.Account
import de.meldalio.mail.localstorage.model.AccountHistory
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy

/**
 * Both private helpers take the MutableRealm from the enclosing write block, so they must only be
 * called inside openRealm().write.
 */
class RealmAccountRepository(
    realmConfiguration: RealmConfiguration,
    private val localStorageAccountEntityMapper: AccountMapper
) : RealmSession(realmConfiguration), AccountCleanupStore {

    /**
     * Performs the operation restore the settings within a Realm transaction.
     *
     * @param accountId The account ID associated with account of interest.
     * @param transaction The Realm write transaction.
     * @return A [LoadResult] indicating success or failure.
     */
    private fun restoreSettingsInTransaction(accountId: AccountId, transaction: MutableRealm): LoadResult<Any?> {
        // Each lookup takes the first match and yields null when there is none. Accounts match on
        // id and history records match on accountId, and both use the same accountId value.
        val history = transaction
            .query(AccountHistory::class, "accountId = $0", accountId.accountId)
            .find()
            .firstOrNull()

        val account = transaction
            .query(Account::class, "id = $0", accountId.accountId)
            .find()
            .firstOrNull()

        // The restore needs both records. If either lookup or its findLatest check comes back
        // null, nothing is changed and a plain Error with no exception is returned.
        return if (history != null && transaction.findLatest(history) != null &&
                   account != null && transaction.findLatest(account) != null) {
            // The same nine fields are copied here and in saveSettingsInTransaction. A field added
            // to one list must also be added to the other, or it will not survive a save and
            // restore.
            account.shouldShowAdvertisingAndNews = history.shouldShowAdvertisingAndNews
            account.isExtendedListViewEnabled = history.isExtendedListViewEnabled
            account.isLoadExternalContentEnabled = history.isLoadExternalContentEnabled
            account.syncIntervalLimitedToMonths = history.syncIntervalLimitedToMonths
            account.areNotificationsEnabled = history.areNotificationsEnabled
            account.contactSyncEnabled = history.contactSyncEnabled
            account.personalSignature = history.personalSignature
            account.recallEmailEnabled = history.recallEmailEnabled
            account.imageResizeSetting = history.imageResizeSetting

            // Display settings in log
            Timber.tag("AccountHistory").d("Restored settings:")
            Timber.tag("AccountHistory").d(" shouldShowAdvertisingAndNews: ${account.shouldShowAdvertisingAndNews}")
            Timber.tag("AccountHistory").d(" isExtendedListViewEnabled: ${account.isExtendedListViewEnabled}")
            Timber.tag("AccountHistory").d(" isLoadExternalContentEnabled: ${account.isLoadExternalContentEnabled}")
            Timber.tag("AccountHistory").d(" syncIntervalLimitedToMonths: ${account.syncIntervalLimitedToMonths}")
            Timber.tag("AccountHistory").d(" areNotificationsEnabled: ${account.areNotificationsEnabled}")
            Timber.tag("AccountHistory").d(" contactSyncEnabled: ${account.contactSyncEnabled}")
            Timber.tag("AccountHistory").d(" personalSignature: ${account.personalSignature}")
            Timber.tag("AccountHistory").d(" recallEmailEnabled: ${account.recallEmailEnabled}")
            Timber.tag("AccountHistory").d(" imageResizeSetting: ${account.imageResizeSetting}")

            // Deleting the history makes each saved copy single-use. After a save and then a
            // reset, a second reset with no save in between finds no history and returns Error.
            transaction.delete(history)

            // The account goes through copyToRealm with UpdatePolicy.ALL, and the returned managed
            // object is converted by the mapper into the Success payload.
            LoadResult.Success(localStorageAccountEntityMapper.fromAccount(transaction.copyToRealm(account, UpdatePolicy.ALL)))
        } else {
            LoadResult.Error()
        }
    }

    /**
     * Performs the operation save the settings within a Realm transaction.
     *
     * @param accountId The account ID associated with account of interest.
     * @param transaction The Realm write transaction.
     * @return A [LoadResult] indicating success or failure.
     */
    private fun saveSettingsInTransaction(
        accountId: AccountId,
        transaction: MutableRealm
    ): LoadResult<Unit> {
        // first() throws when no Account has this id. The exception aborts the write, and
        // clearAccountCache returns it as LoadResult.Error.
        val account = transaction
            .query(Account::class, "id = $0", accountId.accountId)
            .find()
            .first()
            .let { transaction.findLatest(it) }

        // If findLatest on the account yields null, no history is written, but Success is still
        // returned.
        if (account != null) {
            // The history is read through the transaction, so it reflects the latest state seen
            // by this write.
            val history = transaction
                .query(AccountHistory::class, "accountId = $0", accountId.accountId)
                .find()
                .firstOrNull()

            // When no history exists yet, a new record keyed by accountId is inserted. Otherwise
            // the existing record is overwritten, so only the most recently saved values are kept.
            if (history == null) {
                transaction.copyToRealm(AccountHistory().apply {
                    this.accountId = accountId.accountId
                    shouldShowAdvertisingAndNews = account.shouldShowAdvertisingAndNews
                    isExtendedListViewEnabled = account.isExtendedListViewEnabled
                    isLoadExternalContentEnabled = account.isLoadExternalContentEnabled
                    syncIntervalLimitedToMonths = account.syncIntervalLimitedToMonths
                    areNotificationsEnabled = account.areNotificationsEnabled
                    contactSyncEnabled = account.contactSyncEnabled
                    personalSignature = account.personalSignature
                    recallEmailEnabled = account.recallEmailEnabled
                    imageResizeSetting = account.imageResizeSetting
                })
            } else {
                // If findLatest yields null, the history is left unchanged, yet the method still
                // logs and returns Success.
                transaction.findLatest(history)?.let { accountHistory ->
                    accountHistory.shouldShowAdvertisingAndNews = account.shouldShowAdvertisingAndNews
                    accountHistory.isExtendedListViewEnabled = account.isExtendedListViewEnabled
                    accountHistory.isLoadExternalContentEnabled = account.isLoadExternalContentEnabled
                    accountHistory.syncIntervalLimitedToMonths = account.syncIntervalLimitedToMonths
                    accountHistory.areNotificationsEnabled = account.areNotificationsEnabled
                    accountHistory.contactSyncEnabled = account.contactSyncEnabled
                    accountHistory.personalSignature = account.personalSignature
                    accountHistory.recallEmailEnabled = account.recallEmailEnabled
                    accountHistory.imageResizeSetting = account.imageResizeSetting
                }
            }

            // Display settings in log
            Timber.tag("AccountHistory").d("Saved settings:")
            Timber.tag("AccountHistory").d(" shouldShowAdvertisingAndNews: ${account.shouldShowAdvertisingAndNews}")
            Timber.tag("AccountHistory").d(" isExtendedListViewEnabled: ${account.isExtendedListViewEnabled}")
            Timber.tag("AccountHistory").d(" isLoadExternalContentEnabled: ${account.isLoadExternalContentEnabled}")
            Timber.tag("AccountHistory").d(" syncIntervalLimitedToMonths: ${account.syncIntervalLimitedToMonths}")
            Timber.tag("AccountHistory").d(" areNotificationsEnabled: ${account.areNotificationsEnabled}")
            Timber.tag("AccountHistory").d(" contactSyncEnabled: ${account.contactSyncEnabled}")
            Timber.tag("AccountHistory").d(" personalSignature: ${account.personalSignature}")
            Timber.tag("AccountHistory").d(" recallEmailEnabled: ${account.recallEmailEnabled}")
            Timber.tag("AccountHistory").d(" imageResizeSetting: ${account.imageResizeSetting}")
        }

        return LoadResult.Success(Unit)
    }

    /**
     * Saves the account's current settings into its history record. Exceptions from the
     * transaction, such as a missing account, are logged and returned as Error(e).
     */
    override suspend fun clearAccountCache(id: AccountId): LoadResult<Unit> {
        return try {
            val realm = openRealm();

            // The history lookup runs inside the write transaction.
            realm.write { saveSettingsInTransaction(id, this) }
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Restores the settings saved by clearAccountCache. Without an earlier save for this id, the
     * transaction returns Error() rather than throwing.
     */
    override suspend fun resetAccount(id: AccountId): LoadResult<Any?> {
        return try {
            openRealm().write { restoreSettingsInTransaction(id, this) }
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }
    }
}
