/*
 * Holds the whole mailbox screen state as one immutable value. Each show, with, hide or clear
 * method returns a copy that changes only its own fields, so callers replace the state instead of
 * mutating it. Dialogs and confirmations are flags or nullable fields that one method sets and a
 * matching method resets. The selected folder is worked out again on every read from the folder
 * list state.
 */
package app.mail.list2

import androidx.compose.runtime.Immutable
import app.uicommon.composable.ErrorAction
import app.uicommon.composable.ErrorDetails
import app.uicommon.composable.ParamsHolder
import app.mail.model.Confirmation
import app.mail.model.ConfirmationSingleMail
import app.mail.model.DeleteFolderConfirmation
import app.mail.model.FolderUiModel
import app.mail.model.ListType
import app.mail.model.MailDetailUiModel
import app.mail.model.OpenDraft
import mail.model2.AccountEntity
import mail.model2.CampaignDialogEntity

@Immutable
data class MailboxUIState(
    val selectedAccount: AccountEntity,
    val currentScreen:ListType = ListType.FolderList,
    val isTwoPaneLayout: Boolean = false,
    val debugState: DebugState = DebugState(false),
    val folderListState: FolderListState = FolderListState(true, false),
    val mailListState: MailListState = MailListState(true, false),
    val mailDetailState: MailDetailState = MailDetailState(true, "INBOX"),
    // Subfolders go three levels deep, as the folder list's levels do.
    val maxFolderDepthAllowed: Int= 3,
    val informationMessage: ParamsHolder?=null,
    val showOutboxMailOfflineMessage: Boolean = false,
    val showCampaignDialog: Boolean = false,
    val showDeleteMailsConfirmation: Confirmation? = null,
    val showClearFolderConfirmation: Confirmation? = null,
    val showDeleteFolderConfirmation: DeleteFolderConfirmation? = null,
    val showSpamConfirmation: Confirmation? = null,
    val displayDebugMenu: Boolean = false,
    val openDraftMail: OpenDraft? = null,
    val showListUnsubscribeConfirmation: ConfirmationSingleMail? = null,
    val showSenderDetails: Boolean = false,
    val senderDetails: MailDetailUiModel? = null,
    val campaignDialogInfo: CampaignDialogEntity? = null
) {
    // Falls back to the inbox when no single folder matches the selected path.
    val selectedFolder: FolderUiModel
        get() {
            val folderUiModels = folderListState.folders
            // singleOrNull gives null both when no folder matches and when several share the path,
            // so duplicate paths also fall back to the inbox. A null folder list falls back the
            // same way.
            val tempSelectedFolder = folderUiModels?.singleOrNull{
                it.folder == folderListState.selectedFolderPath
            }
            return tempSelectedFolder
                ?: FolderUiModel.StandardFolderUiModel("INBOX", "INBOX", "INBOX")
        }

    /**
     * Resets only the sender details. The confirmation fields and the campaign dialog are left as
     * they are.
     */
    fun dismissDialogs() = copy(
        showSenderDetails = false,
        senderDetails = null
    )

    fun showCampaignDialog(campaignDialogInfo: CampaignDialogEntity) = copy(
        showCampaignDialog = true,
        campaignDialogInfo = campaignDialogInfo
    )

    /**
     * Does not change folderListState.selectedFolderPath, so selectedFolder keeps its value. It
     * only sets showClearFolderConfirmation, with no mail ids and a count of 0. clearDialogs
     * resets that field.
     */
    fun selectFolder(folder: String) = copy(
        showClearFolderConfirmation = Confirmation(folder, null, 0)
    )

    fun showDeleteFolder(folderName: String, folderPath: String) = copy(
        showDeleteFolderConfirmation = DeleteFolderConfirmation(folderName, folderPath)
    )

    /**
     * Fills showDeleteMailsConfirmation, not showClearFolderConfirmation. clearFolderConfirmations
     * resets it.
     */
    fun showClearFolder(folder: String, mailCount: Int) = copy(
        showDeleteMailsConfirmation = Confirmation(folder, null, mailCount)
    )

    fun showListUnsubscribe(mailId: String?) = copy(
        showListUnsubscribeConfirmation = ConfirmationSingleMail(mailId)
    )

    /**
     * The varargs are spread into a new array. An ErrorDetails parent is built only when an action
     * is given. For example, withInformationMessage(id, "a", 3) stores params ["a", 3] with a null
     * parent.
     */
    fun withInformationMessage(msgId: Int, vararg params: Any, errorAction: ErrorAction? = null) = copy(
        informationMessage = ParamsHolder(
            msgId,
            arrayOf(*params),
            parent = if (errorAction != null) ErrorDetails(errorAction)
            else null
        )
    )

    /**
     * params is copied, so later writes to the caller's array do not reach the stored message.
     * expanded is always true here.
     */
    fun withInformationMessageCount(msgId: Int, count: Int, params: Array<Any>, errorDetails: ErrorDetails? = null) = copy(
        informationMessage = ParamsHolder(
            msgId,
            params.copyOf(),
            expanded = true,
            count = count,
            parent = errorDetails)
    )

    /**
     * Only informationMessage is nulled. No mail detail field is touched.
     */
    fun clearMailDetail() = copy(
        informationMessage = null
    )

    fun hideCampaignDialog() = copy(
        showCampaignDialog = false,
        campaignDialogInfo = null
    )

    fun showOutboxMailOfflineMessage() = copy(
        showOutboxMailOfflineMessage = true
    )

    fun showSenderDetails(senderDetails: MailDetailUiModel) = copy(
        showSenderDetails = true,
        senderDetails = senderDetails
    )

    fun showSpamConfirmation(folder: String, mailIds: List<String>?, mailCount: Int) = copy(
        showSpamConfirmation = Confirmation(folder, mailIds, mailCount)
    )

    fun withOpenDraftMail(id: String) = copy(
        openDraftMail = OpenDraft(id)
    )

    /**
     * Resets only the confirmation that selectFolder sets.
     */
    fun clearDialogs() = copy(
        showClearFolderConfirmation = null
    )

    /**
     * Pairs with showDeleteFolder.
     */
    fun clearDeleteConfirmations() = copy(
        showDeleteFolderConfirmation = null
    )

    fun clearFolderConfirmations() = copy(
        showDeleteMailsConfirmation = null
    )

    fun clearListUnsubscribe() = copy(
        showListUnsubscribeConfirmation = null
    )

    fun clearOpenDraftMail() = copy(
        openDraftMail = null
    )

    /**
     * Resets only the offline-message flag. Campaign fields stay set until hideCampaignDialog
     * runs.
     */
    fun clearCampaignDialog() = copy(
        showOutboxMailOfflineMessage = false
    )

    fun clearSpamConfirmation() = copy(
        showSpamConfirmation = null
    )

    /**
     * This is an exact string comparison, so a path such as "INBOX/Trash/sub" counts as not in
     * trash.
     */
    fun isNotInTrash() =
        folderListState.selectedFolderPath != "INBOX/Trash"

}
