/*
 * Sets up the compose screen from account, prefill, contact and attachment data, with every step
 * writing into the shared `_mailState` or its setter helpers. `accountFlowCollector` reacts to a
 * loaded account list: it picks a sender account, calls `setSelectedAccount`, passes the list to
 * `onLoaded` and then cancels its scope. `accountSelection` and `accountLookup` then keep only
 * mailbox accounts, apply an account and point the sender address and signature at its email.
 * `attachmentsProcessor` uploads URIs, checks the total size against the limit, sends, and then
 * refreshes the accounts.
 */
package app.compose

import android.net.Uri
import app.loadstate.AccountIds
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import de.meldalio.mail.common.AccountId
import mail.model2.AccountEntity
import mail.model2.AttachmentEntity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import logging.Logger
import app.resources.StringIds

class AttachmentActions {

    private suspend fun recipientsUpdate(
        composeMailPrefillData: ComposeMailPrefillData
    ) {
        // Null recipient lists are skipped, and recipients are added in the order TO, CC, then
        // BCC.
        composeMailPrefillData.toRecipients?.forEach { addRecipient(it, RecipientType.TO) }
        composeMailPrefillData.ccRecipients?.forEach { addRecipient(it, RecipientType.CC) }
        composeMailPrefillData.bccRecipients?.forEach { addRecipient(it, RecipientType.BCC) }

        // A null subject or body becomes an empty string, and the body is wrapped with the
        // signature of the account selected at this point, with no footer.
        setSubject(composeMailPrefillData.subject.orEmpty())
        setBody(
            Design.buildBody(
                body = composeMailPrefillData.body.orEmpty(),
                account = selectedAccount(),
                signature = selectedAccountSignature(),
                footer = null
            )
        )

        // Attachments are handled only when the list is non-null and non-empty, and they are added
        // to the current attachments instead of replacing them.
        composeMailPrefillData.attachments?.takeIf { it.isNotEmpty() }?.let { updateAttachments(it, shouldReplaceCurrentAttachments = false) }
    }

    private suspend fun accountSwitchAction(
        composeMailPrefillData: ComposeMailPrefillData
    ) {
        accountFor(composeMailPrefillData).applyAccount()
    }

    private suspend fun accountSelection(
        accounts: List<AccountEntity>
    ) {
        // The body is rebuilt only when the prefill body is null or empty, so a prefilled body is
        // never overwritten here.
        if (prefillData().body.isNullOrEmpty()) {
            setBody(
                Design.buildBody(
                    "",
                    account = selectedAccount(),
                    signature = selectedAccountSignature(),
                    footer = null
                )
            )
        }

        // Only accounts that have a mailbox are stored.
        setAccounts(accounts.filter { it.hasMailBox })

        // The pending account is taken from the prefill data only when none is set yet.
        pendingAccount() ?: setPendingAccount(prefillData())

        accountFor(prefillData()).applyAccount()

        // The sender address and signature are updated only when an account ends up selected.
        val selectedAccount = selectedAccount()
        if(selectedAccount != null) {
            _mailState.update {
                it.copy(
                    availableAccountEmails = selectedAccount.email
                )
            }
            setSenderAddress(selectedAccount.email)
            refreshSignature(selectedAccount.email)
        }
    }

    private suspend fun accountLookup(
        accounts: List<AccountEntity>,
        accountId: AccountId
    ) {
        setAccounts(accounts.filter { it.hasMailBox })
        val selectedAccount = selectedAccount()
        if(selectedAccount != null) {
            _mailState.update {
                it.copy(
                    availableAccountEmails = selectedAccount.email
                )
            }

            setSenderAddress(selectedAccount.email)
            refreshSignature(selectedAccount.email)
        }
        (accountMap().entries.filter { it.key.id == accountId.accountId }.singleOrNull()?.key).applyAccount()
    }

    private suspend fun signatureUpdate() {
        val state = mailState.value
        // Deletes the local mail stored under the current mail id, and does nothing when no id is
        // set.
        if (state.mailId != null) mailRepository().deleteLocalMail(state.mailId)
    }

    private suspend fun composeRefresh() {
        refreshAccounts()
    }

    private suspend fun accountFlowCollector(
        result: LoadResult<List<AccountEntity>>,
        accountId: AccountId,
        scope: CoroutineScope,
        onLoaded: (List<AccountEntity>) -> Unit
    ) {
        // Only `Success` results are acted on; every other result is ignored.
        when (result) {
            is LoadResult.Success -> {
                // An empty list shows the logged-out title and returns without cancelling the
                // scope, so later emissions are still handled.
                if (result.data.isEmpty()) {
                    _mailState.update { state ->
                        state.copy(
                            showLoggedOutTitle = true
                        )
                    }
                    return
                }
                if(result.data.any { it.hasMailBox }) {
                    val composeMailPrefillData = prefillData()
                    val selectedAccount = when {
                        // No account hash: resolve by account ID, else use the last selected account
                        composeMailPrefillData?.accountHash.isNullOrEmpty() -> {
                            if (accountId != AccountIds.emptyAccountId)
                                accountRepository().getAccountSettings(accountId).valueOrDefault(null)
                            else {
                                Logger.info("No account ID or account hash was provided, using the last selected account")
                                accountRepository().observeAccountStatus().first().valueOrDefault(null)
                            }
                        }
                        // Account hash given: pick the matching loaded account
                        else -> result.data.firstOrNull { account -> account.formattedAccountId == composeMailPrefillData?.accountHash }
                    } ?: run {
                        // When no account resolves, the scope is cancelled and `onLoaded` is never
                        // called.
                        scope.cancel()
                        return
                    }

                    // An account without a mailbox is replaced by the first loaded account that
                    // has one; such an account exists because of the `any` check above.
                    if(!selectedAccount.hasMailBox) {
                        result.data.firstOrNull { account -> account.hasMailBox }?.let {
                            setSelectedAccount(it)
                        }
                    } else {
                        setSelectedAccount(selectedAccount)
                    }

                    // `onLoaded` receives the full, unfiltered list, and cancelling afterwards
                    // means only the first usable `Success` is processed.
                    onLoaded(result.data)
                    scope.cancel()
                } else {
                    _mailState.update { state ->
                        state.copy(
                            showLoggedOutTitle = true
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Any exception from creating the file URI is logged, and null is returned instead.
     */
    private suspend fun cameraPhotoUri(): Uri? {
        return try {
            fileProvider().createFileUri(".jpg")
        } catch (e: Exception) {
            Logger.error(e, "Could not get camera photo URI for attachments")
            null
        }
    }

    private suspend fun cameraVideoUri(): Uri? {
        return try {
            fileProvider().createFileUri(".mp4")
        } catch (e: Exception) {
            Logger.error(e, "Could not get camera video URI for attachments")
            null
        }
    }

    private suspend fun cameraAttachments(
        scope: CoroutineScope,
        targetMap: MutableMap<String, Uri?>
    ) {
        // Both URIs are requested concurrently, and the map is keyed by extension; a URI that
        // failed is stored as null.
        val photoDeferred = scope.async { cameraPhotoUri() }
        val videoDeferred = scope.async { cameraVideoUri() }

        targetMap[".jpg"] = photoDeferred.await()
        targetMap[".mp4"] = videoDeferred.await()
    }

    private suspend fun contactsLoader() {
        Logger.debug("getContacts: start")

        // Without the contacts permission the method returns before the progress flag or the
        // contacts are touched.
        if (!hasContactsPermission()) {
            Logger.debug("getContacts: finished")
            return
        }
        _mailState.update { it.copy(progress = false) }

        val deviceContacts = contactReader().getAllContacts()

        Logger.debug("getContacts: Got contacts from the device")

        val googleAccountName: String = resourceProvider().getString(StringIds.contactsAccountName)
        // Groups are looked up with the account name from a string resource and the type
        // "com.google", and a failed lookup gives an empty list.
        val groups: List<String> = contactReader().getContactByEmail(googleAccountName, "com.google").valueOrDefault(emptyList())

        setContacts(deviceContacts, groups)

        Logger.debug("getContacts: finished")
    }

    private suspend fun attachmentUpload(uri: Uri): AttachmentEntity {
        return attachmentsRepository().createAttachment(uri)
    }

    private suspend fun attachmentSizeCheck(uploadedAttachments: List<AttachmentEntity>): Long {
        val currentMailState = mailState.value
        // The byte sizes of the attachments already on the stored mail are summed and passed
        // together with the new uploads to `calculateSize`.
        val originalMailSize = currentMailState.storedMailEntity.attachments
            .sumOf { it.sizeInBytes }
        return attachmentsRepository().calculateSize(
            uploadedAttachments,
            originalMailSize
        )
    }

    private suspend fun attachmentsProcessor(
        scope: CoroutineScope,
        allUris: List<Uri>,
        shouldReplaceCurrentAttachments: Boolean,
        closeAfterSending: Boolean,
    ) {
        // One upload runs per URI, all concurrently, and `awaitAll` returns the results in URI
        // order; a failure in any one of them fails the whole call.
        val uploadedAttachments = allUris.toList().map { scope.async { attachmentUpload(it) } }.awaitAll().toList()
        val uploadedAttachmentsSize = scope.async { attachmentSizeCheck(uploadedAttachments) }

        // When the total exceeds the limit, the method returns before sending, so the uploaded
        // attachments are not set and the accounts are not refreshed.
        if (attachmentsRepository().exceedsSizeLimit(uploadedAttachmentsSize.await())) {
            setFileSizeTooLarge(true)
            return
        }

        // `performSend` can set this flag, and it is read after the send completes to decide
        // whether the progress indicator is dismissed.
        val isManualMail = AtomicBoolean(false)
        val canUploadJob = scope.async {
            performSend(
                shouldReplaceCurrentAttachments = shouldReplaceCurrentAttachments,
                uploadedAttachments = uploadedAttachments,
                isManualMail = isManualMail
            )
        }

        val result = canUploadJob.await()
        // A null result leaves the attachments unchanged and skips closing. With
        // `closeAfterSending`, there is a 500 ms pause before `finishSending`.
        if (result != null) {
            setAttachments(result.toList())
            if (closeAfterSending) {
                delay(500)
                finishSending()
            }
        }

        if (isManualMail.get()) {
            dismissProgress()
        }

        // The accounts are refreshed on every path except the size-limit return.
        refreshAccounts()
    }

    /**
     * The callback runs directly in the caller's coroutine, with no dispatcher switch.
     */
    private suspend fun runCallback(callback: () -> Unit) {
        callback()
    }
}
