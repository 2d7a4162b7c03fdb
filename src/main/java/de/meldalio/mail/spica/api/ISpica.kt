/*
 * Declares the suspend calls for mail, folders, contacts, preferences and notifications, each
 * returning a LoadResult (imported as Result) rather than a raw payload. All calls except
 * getInitialLoadConfiguration, getCampaignDialogInfo and registerDeviceWithTpns take an AccountId
 * as the first argument. Most payloads are star-projected, so the static payload type is lost and
 * callers must cast the success data themselves. Only getCampaignDialogInfo,
 * registerDeviceWithTpns and getAttachmentByteData declare a concrete payload type.
 */
package de.meldalio.mail.spica.api

import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.spica.model.api.BooleanResponse
import de.meldalio.mail.spica.model.api.MultiBooleanResponse
import de.meldalio.mail.spica.model.api.SpicaContact

import java.io.InputStream

import mail.model2.CampaignDialogEntity
import mail.model2.MailEntity
import mail.model2.PreferenceValueType
import mail.model2.SendMailRequest

interface ISpica {

    suspend fun getInitialLoadConfiguration()
            : Result<*>

    suspend fun isEMIGAddress(
        account: AccountId,
        mailAddress: String
    ): Result<*>

    /**
     * Typed to CampaignDialogEntity, the same return type as CampaignDialog.getCampaignDialogInfo,
     * so that method's mapped result matches this signature without any cast.
     */
    suspend fun getCampaignDialogInfo(): Result<CampaignDialogEntity>

    suspend fun getUnreadEmailsInInbox(account: AccountId)
            : Result<*>

    /**
     * registrationId may be null, and a success carries only Unit, so callers learn nothing beyond
     * whether the call succeeded.
     */
    suspend fun registerDeviceWithTpns(
        applicationKey: String,
        deviceId: String,
        registrationId: String?
    ): Result<Unit>

    suspend fun getProductAndUserGroupInfo(account: AccountId): Result<*>

    suspend fun getContactsLastModificationTime(account: AccountId)
            : Result<*>

    suspend fun getStorageInfo(accountId: AccountId): Result<*>

    suspend fun recallMail(
        account: AccountId,
        undoToken: String
    ): Result<*>

    suspend fun getContactGroups(account: AccountId): Result<*>

    /**
     * sortBy defaults to null; in Kotlin an override inherits these defaults and cannot declare
     * its own, so changing a default here changes every caller that omits the argument.
     */
    suspend fun getFolders(account: AccountId, depth: Int, sortBy: String? = null): Result<*>

    suspend fun getFolderMessageIds(
        account: AccountId, folderPath: String, timeframeInMonths: Int? = null
    ): Result<*>

    suspend fun getMail(
        account: AccountId,
        folderPath: String,
        messageId: String
    ): Result<*>

    suspend fun getContacts(account: AccountId): Result<*>

    suspend fun getPreferences(accountId: AccountId): Result<*>

    /**
     * Updates one of your preferences
     */
    suspend fun setPreference(
        account: AccountId, preferenceKey: String, preferenceValue: String, preferenceType: PreferenceValueType
    ): Result<*>

    suspend fun getContactDetails(account: AccountId, contactId: String)
            :Result<*>

    /**
     * One call applies the same isRead value to every id in messageIds, and all of them share one
     * folderPath.
     */
    suspend fun setReadFlag(
        account: AccountId, folderPath: String, messageIds: List<String>, isRead: Boolean
    ): Result<*>

    suspend fun getEmailsWithPreviews(
        account: AccountId, folderPath: String, mails: List<MailEntity>
    ): Result<*>

    suspend fun getMails(account: AccountId, folderPath: String, messageIds: List<String>): Result<*>

    /**
     * When callers omit paging, startIndex is 0 and count is 50; extendedSearchMessages below
     * shares these defaults but takes no folder path.
     */
    suspend fun searchMessages(
        account: AccountId, folderPath: String, searchString: String, startIndex: Int = 0, count: Int = 50
    ): Result<*>

    suspend fun extendedSearchMessages(
        account: AccountId, searchString: String, startIndex: Int = 0, count: Int = 50
    ): Result<*>

    /**
     * Unlike most calls here, the payload type is fixed to InputStream, which may be null.
     */
    suspend fun getAttachmentByteData(
        account: AccountId, folderPath: String, messageId: String, attachmentIndex: Int
    ): Result<InputStream?>

    /**
     * The id list shares a single sourceFolderPath, so moving mails out of several folders takes
     * one call per folder.
     */
    suspend fun moveMails(
        account: AccountId, sourceFolderPath: String, messageIds: List<String>, targetFolderPath: String
    ): Result<*>

    suspend fun deleteMailsFromFolder(
        account: AccountId, folderPath: String, messageIds: List<String>
    ): Result<*>

    /**
     * Takes the same parameters as deleteMailsFromFolder, so callers choose permanent deletion
     * only by which of the two methods they call.
     */
    suspend fun deleteMailsFromFolderPermanently(
        account: AccountId, folderPath: String, messageIds: List<String>
    ): Result<*>

    suspend fun saveOrUpdateDraftEmail(
        account: AccountId, saveMailAsDraftRequest: SendMailRequest, isNewLocalDraftMail: Boolean
    ): Result<*>

    suspend fun sendMail(
        account: AccountId, allowRecall: Boolean, sendEmailRequest: SendMailRequest
    ): Result<*>

    suspend fun  resyncFolder(
        account: AccountId, folderPath: String, highestModSeq: Int, timestamp: Long
    ): Result<*>

    suspend fun createNewFolder(account: AccountId, newFolderName: String): Result<*>

    suspend fun renameFolder(account: AccountId, existingFolderPath: String, newFolderName: String): Result<*>

    suspend fun deleteFolder(account: AccountId, folderPath: String): Result<*>

    suspend fun clearFolder(account: AccountId, folderPath: String): Result<*>

    suspend fun deleteContacts(account: AccountId, contactIds: List<String>): Result<*>

    suspend fun createContact(account: AccountId, contact: SpicaContact): Result<*>

    suspend fun updateContact(
        account: AccountId, contactId: String, contact: SpicaContact
    ): Result<*>

    /**
     * previousSubscriptionId is a non-null String here and in unsubscribeFromNotifications, so
     * callers must pass a value even when there was no prior subscription.
     */
    suspend fun subscribeToNotifications(
        account: AccountId, deviceId: String, previousSubscriptionId: String
    ): Result<*>

    suspend fun unsubscribeFromNotifications(account: AccountId, previousSubscriptionId: String): Result<*>

    suspend fun removeAdFormatType(account: AccountId): Result<*>
}
