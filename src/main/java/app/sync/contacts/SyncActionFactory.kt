package app.sync.contacts

import app.contacts.export.SpicaContactMapper
import app.contacts.repository.ContactRepository
import contact.sync.actions.DeleteOnRemoteAction
import contact.sync.actions.InsertOnLocalAction
import contact.sync.actions.InsertOnRemoteAction
import contact.sync.actions.NoSyncAction
import contact.sync.actions.SyncAction
import contact.sync.actions.UpdateOnLocalAction
import contact.sync.actions.UpdateOnRemoteAction
import de.meldalio.mail.common.AccountId

/**
 * Picks the sync action of a contact record from what the device and the server hold. Actions of
 * one type are equal, so the records of one type are synced together.
 */
internal object SyncActionFactory {
    fun create(
        contactRecord: ContactRecord,
        contactRepository: ContactRepository,
        contactLabelName: String,
        accountType: String,
        accountId: AccountId,
        syncStatusStore: SpicaContactMapper
    ): SyncAction {
        val local = contactRecord.contactData
        val remote = contactRecord.syncContact
        return when {
            local == null && remote != null ->
                InsertOnLocalAction(contactRepository, contactLabelName, accountType, accountId, syncStatusStore)
            local == null -> NoSyncAction()
            // Deleted on the device, or once synced and gone from the server: DeleteOnRemoteAction
            // deletes on the server what is still there, and on the device.
            local.isDeleted || (remote == null && local.contactId != null) ->
                DeleteOnRemoteAction(contactRepository, contactLabelName, accountType, accountId)
            remote == null ->
                InsertOnRemoteAction(contactRepository, contactLabelName, accountType, accountId, syncStatusStore)
            local.isLocallyModified() ->
                UpdateOnRemoteAction(contactRepository, contactLabelName, accountType, accountId, syncStatusStore)
            local.version != remote.version ->
                UpdateOnLocalAction(contactRepository, contactLabelName, accountType, accountId, syncStatusStore)
            else -> NoSyncAction()
        }
    }
}
