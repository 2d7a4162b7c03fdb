package de.meldalio.mail.spica.api

import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.spica.model.api.SpicaContact
import mail.model2.MailEntity
import mail.model2.PreferenceValueType
import mail.model2.ProductUserGroup
import mail.model2.SendMailRequest

/**
 * Each override forwards to exactly one area component with its arguments unchanged and returns
 * that Result as is, so errors arrive here unmapped and are not retried. The suspend modifiers
 * stay because these override suspending members of ISpica.
 */
@Suppress("RedundantSuspendModifier", "unused")
class SpicaImpl(
    private val spicaEmailConfig: SpicaEmailConfig,
    private val spicaSettings: SpicaPreferences,
    private val spicaFolders: SpicaFolders,
    private val spicaEmails: SpicaEmails,
    private val spicaUtils: SpicaUtils,
    private val spicaSearch: SpicaSearch,
    private val spicaNotifications: SpicaNotifications,
    private val spicaContacts: SpicaContacts,
    private val spicaStorageInfo: SpicaStorageInfo,
    private val campaignDialog: CampaignDialog
) : ISpica {

    override suspend fun clearFolder(account: AccountId, folderPath: String): Result<Unit> {
        return spicaFolders.clearFolder(account, folderPath)
    }

    override suspend fun createContact(account: AccountId, contact: SpicaContact): Result<SpicaContactId?> {
        return spicaContacts.createContact(account, contact)
    }

    override suspend fun createNewFolder(account: AccountId, newFolderName: String): Result<String?> {
        return spicaFolders.createNewFolder(account, newFolderName)
    }

    override suspend fun deleteContacts(account: AccountId, contactIds: List<SpicaContactId>): Result<List<SpicaContactId>?> {
        return spicaContacts.deleteContacts(account, contactIds)
    }

    override suspend fun deleteFolder(account: AccountId, folderPath: String): Result<Unit> {
        return spicaFolders.deleteFolder(account, folderPath)
    }

    override suspend fun deleteMailsFromFolder(account: AccountId, folderPath: String, messageIds: List<String>): Result<Unit> {
        return spicaFolders.deleteMailsFromFolder(account, folderPath, messageIds)
    }

    /**
     * Takes the same arguments as deleteMailsFromFolder; only the component method called differs.
     */
    override suspend fun deleteMailsFromFolderPermanently(account: AccountId, folderPath: String, messageIds: List<String>): Result<Unit> {
        return spicaFolders.deleteMailsFromFolderPermanently(account, folderPath, messageIds)
    }

    override suspend fun extendedSearchMessages(account: AccountId, searchString: String, startIndex: Int, count: Int): Result<List<MailEntity>> {
        return spicaSearch.extendedSearchMessages(account, searchString, startIndex, count)
    }

    override suspend fun getAttachmentByteData(
        account: AccountId,
        folderPath: String,
        messageId: String,
        attachmentIndex: Int
    ): Result<DownloadResult<Any>> {
        return spicaEmails.getAttachmentByteData(account, folderPath, messageId, attachmentIndex)
    }

    /**
     * Unlike most calls here, takes no AccountId.
     */
    override suspend fun getCampaignDialogInfo(): Result<CampaignResponse?> {
        return campaignDialog.getCampaignDialogInfo()
    }

    override suspend fun getContactDetails(account: AccountId, contactId: SpicaContactId): Result<SpicaContactResponse?> {
        return spicaContacts.getContactDetails(account, contactId)
    }

    override suspend fun getContactGroups(account: AccountId): Result<List<SpicaContactGroup>?> {
        return spicaContacts.getContactGroups(account)
    }

    override suspend fun getContacts(account: AccountId): Result<List<SpicaContactListed>?> {
        return spicaContacts.getContacts(account)
    }

    override suspend fun getContactsLastModificationTime(account: AccountId): Result<Long?> {
        return spicaContacts.getContactsLastModificationTime(account)
    }

    override suspend fun getEmailsWithPreviews(account: AccountId, folderPath: String, mails: List<MailEntity>): Result<List<MailEntity>?> {
        return spicaEmails.getEmailsWithPreviews(account, folderPath, mails)
    }

    /**
     * A null timeframeInMonths reaches the folder component unchanged; no default range is applied
     * here.
     */
    override suspend fun getFolderMessageIds(account: AccountId, folderPath: String, timeframeInMonths: Int?): Result<List<String>?> {
        return spicaFolders.getFolderMessageIds(account, folderPath, timeframeInMonths)
    }

    override suspend fun getFolders(account: AccountId, depth: Int, sortBy: String): Result<FolderList?> {
        return spicaFolders.getFolders(account, depth, sortBy)
    }

    /**
     * Also account-independent: no AccountId is passed.
     */
    override suspend fun getInitialLoadConfiguration(): Result<ClientConfiguration?> {
        return spicaSettings.getInitialLoadConfiguration()
    }

    override suspend fun getMail(account: AccountId, folderPath: String, messageId: String): Result<MailEntity?> {
        return spicaEmails.getMail(account, folderPath, messageId)
    }

    /**
     * Both the list and its per-message entries may be null; they are passed on without filtering
     * nulls or reordering.
     */
    override suspend fun getMails(account: AccountId, folderPath: String, messageIds: List<String>): Result<List<MailEntity?>?> {
        return spicaEmails.getMails(account, folderPath, messageIds)
    }

    override suspend fun getPreferences(accountId: AccountId): Result<PreferenceResponse?> {
        return spicaSettings.getPreferences(accountId)
    }

    /**
     * SpicaEmailConfig turns every Success into a non-null ProductUserGroup, even for an empty
     * response body; only its two fields can then be null.
     */
    override suspend fun getProductAndUserGroupInfo(account: AccountId): Result<ProductUserGroup?> {
        return spicaEmailConfig.getProductAndUserGroupInfo(account)
    }

    override suspend fun getStorageInfo(accountId: AccountId): Result<StorageDetails?> {
        return spicaStorageInfo.getStorageInfo(accountId)
    }

    override suspend fun getUnreadEmailsInInbox(account: AccountId): Result<UnreadEmailsResponse?> {
        return spicaFolders.getUnreadEmailsInInbox(account)
    }

    override suspend fun isEMIGAddress(account: AccountId, mailAddress: String): Result<Boolean?> {
        return spicaUtils.isEMIGAddress(account, mailAddress)
    }

    override suspend fun moveMails(
        account: AccountId,
        sourceFolderPath: String,
        messageIds: List<String>,
        targetFolderPath: String
    ): Result<Unit> {
        return spicaEmails.moveMails(account, sourceFolderPath, messageIds, targetFolderPath)
    }

    /**
     * Recall is addressed by the undoToken alone, not by folder or message ids.
     */
    override suspend fun recallMail(account: AccountId, undoToken: String): Result<Unit> {
        return spicaEmails.recallMail(account, undoToken)
    }

    /**
     * The only notification call without an AccountId; applicationKey may be null and is forwarded
     * unchanged.
     */
    override suspend fun registerDeviceWithTpns(
        applicationKey: String?,
        deviceId: String,
        registrationId: String
    ): Result<RegisterDeviceResultDto?> {
        return spicaNotifications.registerDeviceWithTpns(applicationKey, deviceId, registrationId)
    }

    override suspend fun removeAdFormatType(account: AccountId): Result<Unit> {
        return spicaSettings.removeAdFormatType(account)
    }

    override suspend fun renameFolder(account: AccountId, existingFolderPath: String, newFolderName: String): Result<String?> {
        return spicaFolders.renameFolder(account, existingFolderPath, newFolderName)
    }

    /**
     * highestModSeq and timestamp pass through unchanged; this layer neither validates nor adjusts
     * them.
     */
    override suspend fun resyncFolder(account: AccountId, folderPath: String, highestModSeq: Int, timestamp: Long): Result<List<String>?> {
        return spicaFolders.resyncFolder(account, folderPath, highestModSeq, timestamp)
    }

    /**
     * isNewLocalDraftMail is forwarded unchanged; the returned request comes from the email
     * component, not from the argument.
     */
    override suspend fun saveOrUpdateDraftEmail(
        account: AccountId,
        saveMailAsDraftRequest: SendMailRequest,
        isNewLocalDraftMail: Boolean
    ): Result<SendMailRequest?> {
        return spicaEmails.saveOrUpdateDraftEmail(account, saveMailAsDraftRequest, isNewLocalDraftMail)
    }

    override suspend fun searchMessages(
        account: AccountId,
        folderPath: String,
        searchString: String,
        startIndex: Int,
        count: Int
    ): Result<List<MailEntity>?> {
        return spicaSearch.searchMessages(account, folderPath, searchString, startIndex, count)
    }

    override suspend fun sendMail(
        account: AccountId,
        allowRecall: Boolean,
        sendEmailRequest: SendMailRequest
    ): Result<SendMailResponse?> {
        return spicaEmails.sendMail(account, allowRecall, sendEmailRequest)
    }

    override suspend fun setPreference(
        account: AccountId,
        preferenceKey: String,
        preferenceValue: String,
        preferenceType: PreferenceValueType
    ): Result<Unit> {
        return spicaSettings.setPreference(account, preferenceKey, preferenceValue, preferenceType)
    }

    override suspend fun setReadFlag(account: AccountId, folderPath: String, messageIds: List<String>, isRead: Boolean): Result<Unit> {
        return spicaEmails.setReadFlag(account, folderPath, messageIds, isRead)
    }

    /**
     * A null previousSubscriptionId is forwarded as is, while unsubscribing below requires a
     * non-null id.
     */
    override suspend fun subscribeToNotifications(
        account: AccountId,
        deviceId: String,
        previousSubscriptionId: String?
    ): Result<NotificationSubscriptionSpicaResult?> {
        return spicaNotifications.subscribeToNotifications(account, deviceId, previousSubscriptionId)
    }

    /**
     * Needs the id of an existing subscription; unlike subscribing, there is no nullable variant.
     */
    override suspend fun unsubscribeFromNotifications(account: AccountId, previousSubscriptionId: String): Result<Unit> {
        return spicaNotifications.unsubscribeFromNotifications(account, previousSubscriptionId)
    }

    override suspend fun updateContact(account: AccountId, contactId: SpicaContactId, contact: SpicaContact): Result<SpicaContactId?> {
        return spicaContacts.updateContact(account, contactId, contact)
    }

}
