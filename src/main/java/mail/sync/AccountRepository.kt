/*
 * Declares the account operations as one Closeable contract: reads, per-account setters and intent
 * handlers, most of which report success or failure through a LoadResult. Most calls take an
 * AccountId, while a few look an account up by a name, e-mail or identifier String. A few return
 * Any? or nothing at all, and the two observe methods stream results instead of returning once.
 * MailboxViewModel2 reads getAccountSettings on its dispatcher and keeps the account built from
 * the bare id when valueOrDefault gives null.
 */
package mail.sync

import android.content.Intent
import android.net.Uri
import app.account2.AccountInfo
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.model2.ImageResizeSetting
import java.io.Closeable
import java.time.Instant

/**
 * Account operations. Each method but the two Flow methods is a suspend call.
 */
interface AccountRepository : Closeable {
    /**
     * Yields a single AccountEntity in its LoadResult, not a list.
     */
    suspend fun loadAccounts(): LoadResult<AccountEntity>

    suspend fun removeAccountData(id: AccountId): LoadResult<String?>

    suspend fun getAccountInfo(id: AccountId): LoadResult<AccountEntity>

    suspend fun setAccountAlias(id: AccountId, newAlias: String): LoadResult<String?>

    /**
     * MailboxViewModel2 calls this at start-up; a non-null value replaces the selected account and
     * sets the list's advertising for the selected folder.
     */
    suspend fun getAccountSettings(id: AccountId): LoadResult<AccountEntity>

    suspend fun setDefaultSender(newSender: String, id: AccountId): LoadResult<Unit>

    suspend fun setAutoSync(id: AccountId, enabled: Boolean): LoadResult<Unit>

    suspend fun setMailSyncEnabled(id: AccountId, enabled: Boolean): LoadResult<Unit>

    suspend fun updateSignature(accountId: AccountId, newSignature: String, asName: Boolean): LoadResult<Unit>

    suspend fun getSignature(id: AccountId): LoadResult<AccountEntity>

    /**
     * color is nullable, so callers can pass null to clear it.
     */
    suspend fun setAccountColor(id: AccountId, newColor: Int?): LoadResult<Unit>

    suspend fun saveNotificationToken(accountInfo: AccountInfo): LoadResult<AccountEntity>

    /**
     * Typed only as Any?, so the caller must decide what the value holds.
     */
    suspend fun getAccountSyncState(id: AccountId): Any?

    /**
     * Both arguments are Strings; swapping them compiles without error.
     */
    suspend fun updateAccountCredentials(token: String, clientId: String): Any?

    suspend fun getAccountCount(): LoadResult<AccountEntity>

    /**
     * The result carries a Uri, not the saved AccountConfig.
     */
    suspend fun saveAccountConfig(update: AccountConfig): LoadResult<Uri>

    suspend fun getAccountByName(accountId: String): LoadResult<String?>

    suspend fun getCurrentAccount(): LoadResult<Unit>

    suspend fun setCalendarSyncEnabled(id: AccountId, enabled: Boolean): LoadResult<Unit>

    suspend fun getAccountFolders(accountId: AccountId): LoadResult<AccountEntity>

    /**
     * Takes a whole Intent; the interface does not say which extras it reads.
     */
    suspend fun handleIntentAccount(intent: Intent): LoadResult<AccountEntity>

    /**
     * The String comes after the entity; the interface gives no format for it.
     */
    suspend fun storeAttachment(accountEntity: AccountEntity, advertisingType: String): LoadResult<Unit>

    suspend fun getAccountAvatar(id: AccountId): LoadResult<Unit>

    suspend fun deleteAccountCache(accountId: AccountId): LoadResult<Unit>

    /**
     * Each emission wraps the whole account list in one LoadResult, unlike observeAccountStatus,
     * which carries a single entity.
     */
    fun observeAccountList(): Flow<LoadResult<List<AccountEntity>>>

    suspend fun handleIntentSettings(intent: Intent): LoadResult<AccountEntity>

    /**
     * Takes the AdvertisingType enum where storeAttachment takes a String; AdvertisingType.value
     * is the String the stores keep.
     */
    suspend fun updateAttachment(accountEntity: AccountEntity, advertisingType: AdvertisingType): LoadResult<Unit>

    suspend fun setAccountEnabled(id: AccountId, enabled: Boolean): LoadResult<Unit>

    /**
     * Typed only as Any?, like getAccountSyncState and getAccountPassword.
     */
    suspend fun getDefaultAccount(): Any?

    suspend fun updateAccountType(id: AccountId, setting: ImageResizeSetting): LoadResult<Unit>

    suspend fun getAccountPassword(id: AccountId): Any?

    suspend fun getAccountLanguage(id: AccountId): LoadResult<Unit>

    /**
     * Takes a java.time.Instant, so the time zone plays no part in the stored moment.
     */
    suspend fun setLastSyncTime(id: AccountId, time: Instant): LoadResult<Unit>

    suspend fun getAccountOverview(): LoadResult<AccountEntity>

    suspend fun setAccountVisible(id: AccountId, isVisible: Boolean): LoadResult<Unit>

    /**
     * Returns no LoadResult, so the caller gets no success or failure value back.
     */
    suspend fun getAccountByIdentifier(id: String)

    /**
     * The Long is not range-checked at this level; negative values are accepted by the type.
     */
    suspend fun setAccountQuota(id: AccountId, book: Long): LoadResult<Unit>

    /**
     * enabled is nullable, so null is a third possible value alongside true and false.
     */
    suspend fun setAccountDefault(id: AccountId, enabled: Boolean?): LoadResult<Unit>

    suspend fun setAccountMuted(id: AccountId, muted: Boolean): LoadResult<Unit>

    /**
     * Like getAccountByIdentifier, gives back no value at all.
     */
    suspend fun getAccountLabel(id: AccountId)

    suspend fun applyAccountPatch(patch: AccountPatch): LoadResult<AccountConfig>

    /**
     * The Int in the result is not described by this interface.
     */
    suspend fun logoutAllAccounts(): LoadResult<Int>

    suspend fun getAccountByEmail(email: String): LoadResult<Boolean>

    suspend fun setAccountTitle(title: String, id: AccountId): LoadResult<Unit>

    /**
     * Returns nothing; success or failure is not reported through a LoadResult.
     */
    suspend fun resetAccounts()

    /**
     * Streams one AccountEntity per emission inside a LoadResult.
     */
    fun observeAccountStatus(): Flow<LoadResult<AccountEntity>>

    suspend fun removeAccountByName(name: String): LoadResult<AccountEntity>
}
