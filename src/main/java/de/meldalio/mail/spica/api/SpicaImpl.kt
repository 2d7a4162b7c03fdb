/*
 * Implements ISpica as a facade in which each override passes its arguments unchanged to one of
 * ten injected collaborators and returns that collaborator's Result as it comes. The collaborators
 * cover folders, mails, search, contacts, settings, notifications, storage, utilities, email
 * config and the campaign dialog. The class keeps no state beyond these references, so it sets no
 * order of calls; any such rules belong to the collaborators. Result is LoadResult imported under
 * an alias, not kotlin.Result.
 */
package de.meldalio.mail.spica.api

import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.spica.model.api.SpicaContact
import de.meldalio.mail.spica.model.FolderMessageIds
import de.meldalio.mail.spica.model.ResyncChanges
import de.meldalio.mail.spica.model.api.ContactGroup
import de.meldalio.mail.spica.model.api.PreferenceResponse
import de.meldalio.mail.spica.model.api.PreferencesResponse
import de.meldalio.mail.spica.model.api.SpicaSyncContact
import java.io.InputStream
import mail.model2.CampaignDialogEntity
import mail.model2.FolderEntity
import mail.model2.LimitedList
import mail.model2.MailDeletedEvent
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.MailMovedEvent
import mail.model2.MailSentEvent
import mail.model2.StorageInfoEntity
import model.InitialLoadPreferences
import mail.model2.PreferenceValueType
import mail.model2.ProductUserGroup
import mail.model2.SendMailRequest

/**
 * The suppressions silence the inspections for suspend modifiers reported as redundant and for
 * members reported as unused on this class.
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

    /**
     * Routed to spicaFolders like the other folder-level operations; deleteFolder takes the same
     * path but calls a different spicaFolders method.
     */
    override suspend fun clearFolder(account: AccountId, folderPath: String): Result<Unit> {
        return spicaFolders.clearFolder(account, folderPath)
    }

    /**
     * The returned SpicaContact is whatever spicaContacts yields, not the contact argument.
     */
    override suspend fun createContact(account: AccountId, contact: SpicaContact): Result<SpicaContact> {
        return spicaContacts.createContact(account, contact)
    }

    /**
     * Only a name is passed, with no parent path; the FolderEntity comes back from spicaFolders.
     */
    override suspend fun createNewFolder(account: AccountId, newFolderName: String): Result<FolderEntity> {
        return spicaFolders.createNewFolder(account, newFolderName)
    }

    /**
     * The returned id list is passed on as spicaContacts produced it; this layer does not compare
     * it with contactIds.
     */
    override suspend fun deleteContacts(account: AccountId, contactIds: List<String>): Result<List<String>> {
        return spicaContacts.deleteContacts(account, contactIds)
    }

    override suspend fun deleteFolder(account: AccountId, folderPath: String): Result<Unit> {
        return spicaFolders.deleteFolder(account, folderPath)
    }

    /**
     * Mail deletion goes to spicaFolders, not spicaEmails, and its MailDeletedEvent list is
     * returned untouched.
     */
    override suspend fun deleteMailsFromFolder(account: AccountId, folderPath: String, messageIds: List<String>): Result<List<MailDeletedEvent>> {
        return spicaFolders.deleteMailsFromFolder(account, folderPath, messageIds)
    }

    /**
     * Takes the same arguments and returns the same type as deleteMailsFromFolder; callers pick
     * permanent deletion only by which override they call.
     */
    override suspend fun deleteMailsFromFolderPermanently(account: AccountId, folderPath: String, messageIds: List<String>): Result<List<MailDeletedEvent>> {
        return spicaFolders.deleteMailsFromFolderPermanently(account, folderPath, messageIds)
    }

    /**
     * Unlike searchMessages this takes no folderPath; startIndex and count are forwarded without
     * range checks.
     */
    override suspend fun extendedSearchMessages(account: AccountId, searchString: String, startIndex: Int, count: Int): Result<LimitedList<MailEntity>> {
        return spicaSearch.extendedSearchMessages(account, searchString, startIndex, count)
    }

    override suspend fun getAttachmentByteData(
        account: AccountId,
        folderPath: String,
        messageId: String,
        attachmentIndex: Int
    ): Result<InputStream?> {
        // attachmentIndex is forwarded without bounds checks, and the nullable stream is returned
        // as is; this class neither reads nor closes it.
        return spicaEmails.getAttachmentByteData(account, folderPath, messageId, attachmentIndex)
    }

    override suspend fun getCampaignDialogInfo(): Result<CampaignDialogEntity> {
        // Takes no account, so the campaign dialog info is not scoped to an account at this layer.
        return campaignDialog.getCampaignDialogInfo()
    }

    override suspend fun getContactDetails(account: AccountId, contactId: String): Result<SpicaContact> {
        return spicaContacts.getContactDetails(account, contactId)
    }

    override suspend fun getContactGroups(account: AccountId): Result<List<ContactGroup>> {
        return spicaContacts.getContactGroups(account)
    }

    override suspend fun getContacts(account: AccountId): Result<List<SpicaSyncContact>> {
        return spicaContacts.getContacts(account)
    }

    override suspend fun getContactsLastModificationTime(account: AccountId): Result<Long> {
        return spicaContacts.getContactsLastModificationTime(account)
    }

    /**
     * The returned list is the result from spicaEmails, not the input mails list.
     */
    override suspend fun getEmailsWithPreviews(account: AccountId, folderPath: String, mails: List<MailEntity>): Result<List<MailEntity>> {
        return spicaEmails.getEmailsWithPreviews(account, folderPath, mails)
    }

    /**
     * timeframeInMonths may be null and is forwarded unchanged; how null is treated is left to
     * spicaFolders.
     */
    override suspend fun getFolderMessageIds(account: AccountId, folderPath: String, timeframeInMonths: Int?): Result<FolderMessageIds> {
        return spicaFolders.getFolderMessageIds(account, folderPath, timeframeInMonths)
    }

    /**
     * depth and the nullable sortBy are forwarded unchanged.
     */
    override suspend fun getFolders(account: AccountId, depth: Int, sortBy: String?): Result<List<FolderEntity>> {
        return spicaFolders.getFolders(account, depth, sortBy)
    }

    override suspend fun getInitialLoadConfiguration(): Result<InitialLoadPreferences> {
        // One of three overrides here that take no account; registerDeviceWithTpns and
        // getCampaignDialogInfo are the others.
        return spicaSettings.getInitialLoadConfiguration()
    }

    override suspend fun getMail(account: AccountId, folderPath: String, messageId: String): Result<MailEntity> {
        return spicaEmails.getMail(account, folderPath, messageId)
    }

    /**
     * The mails are passed on without filtering or reordering.
     */
    override suspend fun getMails(account: AccountId, folderPath: String, messageIds: List<String>): Result<List<MailEntity>> {
        return spicaEmails.getMails(account, folderPath, messageIds)
    }

    override suspend fun getPreferences(accountId: AccountId): Result<PreferencesResponse> {
        // Reads all preferences in one call; single values are written through setPreference on
        // the same collaborator.
        return spicaSettings.getPreferences(accountId)
    }

    override suspend fun getProductAndUserGroupInfo(account: AccountId): Result<ProductUserGroup?> {
        // SpicaEmailConfig maps the API response, so a Success may hold a group whose two fields
        // are both null.
        return spicaEmailConfig.getProductAndUserGroupInfo(account)
    }

    override suspend fun getStorageInfo(accountId: AccountId): Result<StorageInfoEntity> {
        // The only method that uses spicaStorageInfo.
        return spicaStorageInfo.getStorageInfo(accountId)
    }

    override suspend fun getUnreadEmailsInInbox(account: AccountId): Result<Int> {
        // No folder path is passed, so which folder counts as the inbox is decided in
        // spicaFolders.
        return spicaFolders.getUnreadEmailsInInbox(account)
    }

    override suspend fun isEMIGAddress(account: AccountId, mailAddress: String): Result<Boolean> {
        // The only use of spicaUtils; mailAddress is passed on without any checks here.
        return spicaUtils.isEMIGAddress(account, mailAddress)
    }

    override suspend fun moveMails(
        account: AccountId,
        sourceFolderPath: String,
        messageIds: List<String>,
        targetFolderPath: String
    ): Result<List<MailMovedEvent>> {
        // Moving mails goes to spicaEmails, whereas deleting them goes to spicaFolders.
        return spicaEmails.moveMails(account, sourceFolderPath, messageIds, targetFolderPath)
    }

    override suspend fun recallMail(account: AccountId, undoToken: String): Result<String> {
        // Pairs with sendMail, whose allowRecall flag goes to the same spicaEmails collaborator;
        // undoToken is passed through unchanged.
        return spicaEmails.recallMail(account, undoToken)
    }

    /**
     * The only notification call without an AccountId; registrationId may be null and is forwarded
     * unchanged.
     */
    override suspend fun registerDeviceWithTpns(
        applicationKey: String,
        deviceId: String,
        registrationId: String?
    ): Result<Unit> {
        return spicaNotifications.registerDeviceWithTpns(applicationKey, deviceId, registrationId)
    }

    override suspend fun removeAdFormatType(account: AccountId): Result<Unit> {
        // Takes no value to write, only the account; the removal itself happens in spicaSettings.
        return spicaSettings.removeAdFormatType(account)
    }

    override suspend fun renameFolder(account: AccountId, existingFolderPath: String, newFolderName: String): Result<FolderEntity> {
        // Takes the existing path plus a bare new name; the renamed FolderEntity comes from
        // spicaFolders.
        return spicaFolders.renameFolder(account, existingFolderPath, newFolderName)
    }

    override suspend fun resyncFolder(account: AccountId, folderPath: String, highestModSeq: Int, timestamp: Long): Result<ResyncChanges> {
        // highestModSeq and timestamp are forwarded as given; any comparison against them happens
        // in spicaFolders.
        return spicaFolders.resyncFolder(account, folderPath, highestModSeq, timestamp)
    }

    override suspend fun saveOrUpdateDraftEmail(
        account: AccountId,
        saveMailAsDraftRequest: SendMailRequest,
        isNewLocalDraftMail: Boolean
    ): Result<MailEntity> {
        // The request and isNewLocalDraftMail go to spicaEmails unchanged; this layer does not
        // choose between saving and updating.
        return spicaEmails.saveOrUpdateDraftEmail(account, saveMailAsDraftRequest, isNewLocalDraftMail)
    }

    override suspend fun searchMessages(
        account: AccountId,
        folderPath: String,
        searchString: String,
        startIndex: Int,
        count: Int
    ): Result<LimitedList<MailEntity>> {
        // Folder-scoped search with the same paging parameters as extendedSearchMessages.
        return spicaSearch.searchMessages(account, folderPath, searchString, startIndex, count)
    }

    override suspend fun sendMail(
        account: AccountId,
        allowRecall: Boolean,
        sendEmailRequest: SendMailRequest
    ): Result<MailSentEvent> {
        // The allowRecall flag is forwarded as is.
        return spicaEmails.sendMail(account, allowRecall, sendEmailRequest)
    }

    override suspend fun setPreference(
        account: AccountId,
        preferenceKey: String,
        preferenceValue: String,
        preferenceType: PreferenceValueType
    ): Result<PreferenceResponse> {
        // The value always travels as a String, with preferenceType passed alongside for
        // spicaSettings to interpret.
        return spicaSettings.setPreference(account, preferenceKey, preferenceValue, preferenceType)
    }

    override suspend fun setReadFlag(account: AccountId, folderPath: String, messageIds: List<String>, isRead: Boolean): Result<List<MailIsReadEntity>> {
        // A single isRead value is passed for the whole messageIds list.
        return spicaEmails.setReadFlag(account, folderPath, messageIds, isRead)
    }

    /**
     * previousSubscriptionId is forwarded as is.
     */
    override suspend fun subscribeToNotifications(
        account: AccountId,
        deviceId: String,
        previousSubscriptionId: String
    ): Result<String> {
        return spicaNotifications.subscribeToNotifications(account, deviceId, previousSubscriptionId)
    }

    /**
     * Needs the id of an existing subscription.
     */
    override suspend fun unsubscribeFromNotifications(account: AccountId, previousSubscriptionId: String): Result<Unit> {
        return spicaNotifications.unsubscribeFromNotifications(account, previousSubscriptionId)
    }

    override suspend fun updateContact(account: AccountId, contactId: String, contact: SpicaContact): Result<SpicaContact> {
        // contactId and the contact body are passed as separate arguments; no check here ties the
        // id to the SpicaContact's contents.
        return spicaContacts.updateContact(account, contactId, contact)
    }

}
