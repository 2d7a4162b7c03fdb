package app.account

import app.account2.AccountInfo as AccountData
import app.account2.AccountManager
import android.accounts.Account as AndroidAccount
import app.accountinfo.AccountInfo
import app.storage.AppStorage
import app.storage.FileRef
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import mail.model2.AccountEntity
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import kotlinx.coroutines.delay
import logging.Logger as AppLogger

/**
 * Migrates the accounts of the old app and collects its files for cleanup.
 */
class AccountMigration(
    private val accountManager: AccountManager,
    private val accountRepository: AccountRepository,
    private val telekomNotificationManager: NotificationRepository,
    private val appSettingRepository: AppSettingRepository
) : AccountSyncer {

    /**
     * Account type of third party accounts.
     */
    private val thirdPartyAccountType = "de.meldalio.mail.3rdparty"

    /**
     * Account type of Gmail accounts.
     */
    private val gmailAccountType = "com.google"

    /**
     * Default shared preferences file of the old app.
     */
    private val defaultPreferencesName = "emma-default-preferences"

    /**
     * File name format of the per-account shared preferences.
     */
    private val userPreferencesFormat = "emma-user-preferences-%s"

    /**
     * Notification shared preference file name of the old app.
     */
    private val pushSettingsName = "tpns.settings"

    /**
     * Migrates the accounts of the old app, deletes the old cache directory and the collected
     * files and returns the result of the migration.
     */
    override suspend fun prepareSync(
        log: (String) -> Unit,
        appStorage: AppStorage,
        cleanup: AccountCleanup
    ): MailFlow {
        log("Started migration.")

        // Tracking data
        var notificationReminderNeeded = false
        var migratedAccountCount = 0
        var failedAccountCount = 0

        // The old database file joins the cleanup, so it is deleted together with the preference
        // files at the end.
        val databaseFile = appStorage.databaseFile(databaseFileName())
        cleanup.addPreferenceFile(databaseFile)

        log("Preferences found:\n$cleanup")

        // The notification device id is set to the old push settings' guid only when they held
        // one. An empty guid leaves the settings untouched.
        if (cleanup.tpnsGuid.isNotEmpty()) {
            appSettingRepository.removeAppSetting(cleanup.tpnsGuid)
            log("Set notification deviceId to ${cleanup.tpnsGuid}")
        } else {
            log("Using new notification deviceId, because it wasn't available")
        }

        // We run a loop over all available accounts and handle the app's own, GMail and
        // third party accounts.
        accountManager.getAccounts().forEach { account ->
            if (account.matchesAccountType(appStorage)) {
                val accountInfo = accountManager.findAccountInfo(account.name)
                log("Migration for examplemail account ${account.name}, old ID was ${accountInfo?.id ?: "unknown"}")
                // The first attempt is retried once after a one second pause. Only Error triggers
                // the retry, and migrateLegacyAccount returns only Success or Error. An account
                // that fails both attempts is counted once in failedAccountCount.
                if (migrateLegacyAccount(log, accountInfo, account, cleanup) is LoadResult.Error) {
                    log("Migration attempt failed for ${account.name}, retrying...")
                    delay(1000)
                    if (migrateLegacyAccount(
                            log, accountInfo, account, cleanup
                        ) !is LoadResult.Success
                    ) {
                        log("Stopping migration for ${account.name} because the second attempt also failed")
                        failedAccountCount++
                    } else {
                        migratedAccountCount++
                    }
                } else {
                    migratedAccountCount++
                }
            } else if (account.isGmailAccount()) {
                log("Gmail account found with name: ${account.name} and type: ${account.type}")
                if (migrateGmailAccount(log, account, cleanup, appStorage)) {
                    // A reminder is needed only when the Gmail account's user preferences exist.
                    notificationReminderNeeded = true
                }
            } else if (account.isThirdPartyAccount()) {
                removeThirdPartyAccount(log, account, cleanup, appStorage)
                // A reminder is flagged for every third party account, even when its removal
                // threw.
                notificationReminderNeeded = true
            } else {
                // Accounts of any other type are left as they are.
                log("Unsupported account found with name: ${account.name} and type: ${account.type}")
            }
        }

        // Delete the old cache directory
        deleteCacheDirectory(appStorage, log)

        // Delete files for cleanup
        cleanup.removePreferenceFiles(log)

        log("Finished migration.")

        return MailFlow(
            notificationReminderNeeded,
            migratedAccountCount,
            failedAccountCount
        )
    }

    override suspend fun fetchSettings(appStorage: AppStorage): Boolean {
        // Only the old default preferences file decides this. It is collected for cleanup in
        // applySettings, so once it is gone this returns false.
        val migrationNeeded = preferencesFile(appStorage, defaultPreferencesName).exists()
        AppLogger.log("Migration: migration needed: $migrationNeeded")
        return migrationNeeded
    }

    override suspend fun applySettings(
        appStorage: AppStorage,
        log: (String) -> Unit
    ): AccountCleanup {
        val files = mutableListOf<FileRef>()

        // App version info of the old app
        val defaultPreferences = appStorage.sharedPreferences(defaultPreferencesName)
        files.add(preferencesFile(appStorage, defaultPreferencesName))
        // Both values are -1 when the old app never stored them.
        val lastKnownAppVersion = defaultPreferences.getInt("key:KEY_LAST_KNOWN_APP_VERSION", -1)
        val oldKnownAppVersion = defaultPreferences.getInt("key:KEY_OLD_KNOWN_APP_VERSION", -1)

        // Store account data into cleanup
        val accountSettings = mutableListOf<AccountSettings>()
        accountManager.getAccounts().filter { it.matchesAccountType(appStorage) }.forEach { account ->
            val userPrefsName = String.format(userPreferencesFormat, account.accountKeyHash())
            files.add(preferencesFile(appStorage, userPrefsName))
            val userPreferences = appStorage.sharedPreferences(userPrefsName)
            // Missing keys default to enabled for push and contact sync, and to an empty
            // enrollment ID.
            val notificationSetting = userPreferences.getBoolean(
                "user-push-notifications-setting",
                true
            )
            val pushEnrId = userPreferences.getString("user-push-notifications-enr-id", "")
            val contactSyncEnabled = userPreferences.getBoolean(
                "key_contact_sync_enabled",
                true
            )

            accountSettings.add(
                AccountSettings(
                    account.name,
                    notificationSetting,
                    pushEnrId,
                    contactSyncEnabled
                )
            )
            // The whole list collected so far is logged on every iteration.
            AppLogger.log("Found account prefs: $accountSettings")
        }

        // Store everything in cleanup
        files.add(preferencesFile(appStorage, pushSettingsName))
        val pushSettings = appStorage.sharedPreferences(pushSettingsName)

        return AccountCleanup(
            lastKnownAppVersion,
            oldKnownAppVersion,
            accountSettings,
            pushSettings.getString("guid", ""),
            pushSettings.getString("version", ""),
            pushSettings.getString("deviceID", ""),
            ArrayList(files)
        )
    }

    /**
     * Deletes the cache directory of the old app.
     */
    private fun deleteCacheDirectory(appStorage: AppStorage, log: (String) -> Unit) {
        try {
            log("Deleting cache directory.")
            appStorage.cacheDirectory().deleteRecursively()
        } catch (e: Exception) {
            log("Deletion of cache folder failed: $e")
        }
    }

    /**
     * Name of the database file of the old app.
     */
    private fun databaseFileName(): String {
        // The file name is derived from a hash of a fixed string plus ".db", so it never depends
        // on any account.
        return "${HashUtils.md5OrHashCode("TelekomDatabaseNameAsSecret")}.db"
    }

    /**
     * Hash of the lower-cased account name, used in the user preference file names.
     */
    private fun AndroidAccount.accountKeyHash(): String {
        return HashUtils.md5OrHashCode(name.lowercase())
    }

    /**
     * Digest of the lower-cased account name, used in the Gmail preference file names.
     */
    private fun AndroidAccount.accountKeyDigest(): String {
        return HashUtils.sha512(name.lowercase())
    }

    /**
     * Example: name "x" gives "<dataDirectory>/shared_prefs/x.xml".
     */
    private fun preferencesFile(appStorage: AppStorage, name: String): FileRef =
        appStorage.fileAt(appStorage.dataDirectory() + "/shared_prefs/" + name + ".xml")

    private fun AndroidAccount.isGmailAccount() = gmailAccountType == type

    private fun AndroidAccount.matchesAccountType(appStorage: AppStorage) = type == appStorage.packageName()

    private fun AndroidAccount.isThirdPartyAccount() = type == thirdPartyAccountType

    /**
     * Adds the preference files of an old Gmail account to the cleanup. Returns true if the
     * user preferences of the account exist.
     */
    private fun migrateGmailAccount(log: (String) -> Unit, account: AndroidAccount, cleanup: AccountCleanup, appStorage: AppStorage): Boolean {
        // This builds the same name as userPreferencesFormat. The file is added to the cleanup
        // even when it does not exist.
        val userPreferencesFile = preferencesFile(appStorage, "emma-user-preferences-" + account.accountKeyHash())
        cleanup.addPreferenceFile(userPreferencesFile)
        if (userPreferencesFile.exists()) {
            log("GMail account found with name: ${account.name} and type: ${account.type}")

            // See if we have any files around we can also cleanup
            try {
                // These two files are named by the SHA-512 digest, not by accountKeyHash. A
                // failure here is logged and does not change the result.
                cleanup.addPreferenceFile(preferencesFile(appStorage, account.accountKeyDigest() + "-GmailStorageAccountPreferences"))
                cleanup.addPreferenceFile(preferencesFile(appStorage, account.accountKeyDigest() + "-GmailTransportAccountPreferences"))
                log("Added files for cleanup for GMail account ${account.name}")
            } catch (e: Exception) {
                log("GMail Account ${account.name} file cleanup failed: $e")
            }

            return true
        }

        return false
    }

    /**
     * Refreshes the token of an account of the old app and stores the account with its old
     * settings. If the refresh fails but the old account info is known, the account is stored
     * from that info and marked as requiring a login.
     */
    private suspend fun migrateLegacyAccount(
        log: (String) -> Unit,
        info: AccountInfo?,
        account: AndroidAccount,
        cleanup: AccountCleanup
    ): LoadResult<Unit> {
        log("Examplemail account found with name: ${account.name} and type: ${account.type}")
        val accountEntity = accountManager.refreshToken(account.name)
        if (accountEntity !is LoadResult.Success) {
            if (accountEntity is LoadResult.Error) {
                log("Error refreshing token: ${accountEntity.exception?.message}")
            } else {
                log("Unknown state while refreshing token: $accountEntity")
            }
            // Without a known old ID the account cannot be stored, so Error is returned and the
            // caller retries.
            if (info == null || info.id.isEmpty) {
                return LoadResult.Error()
            }
            // Fallback path: the account is stored from the old info and flagged as needing a
            // login. It still returns Success, so the caller counts it as migrated.
            updateAccountName(info.name, account.name, log)
            // Store the account from the old info, the user has to log in again
            accountRepository.saveNotificationToken(
                AccountData(
                    emailId = info.name
                )
            )
            log("Requiring login for account")
            accountRepository.setAccountVisible(AccountId(info.id.id), true)
            return LoadResult.Success(Unit)
        }

        // Refresh token was updated and can be stored in database to be used later
        val newToken = accountEntity.data ?: return LoadResult.Error()
        updateAccountName(newToken.emailId, account.name, log)
        log("Successfully refreshed user: ${account.name}")

        // Settings are matched by the exact account name, while the preference file names use the
        // lower-cased name. Without a match, push defaults to enabled, contact sync to null and
        // the enrollment ID to an empty string.
        val settings = cleanup.accountSettings.filterIsInstance<AccountSettings>().firstOrNull { it.accountName == account.name }
        val pushNotificationsEnabled = settings?.pushNotificationsEnabled ?: true
        val contactSyncEnabled = settings?.keyContactSyncEnabled
        val enrollmentId = settings?.userPushNotificationsSubscriptionId ?: ""

        val storedEntity = accountRepository.saveNotificationToken(newToken)
        // Enrollment, push and contact sync settings are written only after the entity is stored,
        // because they need its ID.
        if (storedEntity !is LoadResult.Success) {
            log("Could not store account ${newToken.emailId} to Realm database")
            return LoadResult.Error()
        }
        accountRepository.setAccountTitle(enrollmentId, storedEntity.data.toAccountId())
        // Subscribing happens only when push is enabled. The enabled flag is written afterwards
        // either way.
        subscribeForPush(storedEntity.data, pushNotificationsEnabled, log)
        accountRepository.setAccountEnabled(storedEntity.data.toAccountId(), pushNotificationsEnabled)
        accountRepository.setAccountDefault(storedEntity.data.toAccountId(), contactSyncEnabled)
        log("Saved account(${newToken.emailId}) to Realm database.")
        return LoadResult.Success(Unit)
    }

    /**
     * Removes a third party account and adds its user preferences to the cleanup.
     */
    private suspend fun removeThirdPartyAccount(
        log: (String) -> Unit,
        account: AndroidAccount,
        cleanup: AccountCleanup,
        appStorage: AppStorage
    ) {
        log("Third party account found with name: ${account.name} and type: ${account.type}")

        // Remove the account permanently
        try {
            val removed = accountManager.removeAccount(account)
            // The preference file is collected only if removeAccount did not throw.
            cleanup.addPreferenceFile(preferencesFile(appStorage, "emma-user-preferences-" + account.accountKeyHash()))
            log("Account ${account.name} was removed = $removed")
        } catch (e: Exception) {
            log("Account ${account.name} removal failed with exception: $e")
        }
    }

    /**
     * Renames the stored account if the name has changed.
     */
    private suspend fun updateAccountName(
        oldName: String?, newName: String, log: (String) -> Unit
    ) {
        // Nothing happens when the names are equal, including when both are equal strings.
        if (oldName == newName) return

        log("New account created ($oldName) for account $newName.")

        // A null old name falls back to the new name.
        accountManager.renameAccount(newName, oldName ?: newName)
        log("Account renamed to $oldName.")
    }

    /**
     * Subscribes an account for push notifications if the user wants to receive them.
     */
    private suspend fun subscribeForPush(
        account: AccountEntity,
        subscribe: Boolean,
        log: (String) -> Unit
    ) {
        if (subscribe) {
            log("Subscribing user ${account.email} for notifications.")
            telekomNotificationManager.subscribeAccount(account.toAccountId())
        }
    }
}
