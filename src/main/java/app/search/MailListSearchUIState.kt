/*
 * Holds everything a mail search screen shows as one value: the query text and search status, the
 * account and folder it covers, the result and loaded mail lists, the selected mail and its
 * details, and flags for loading, dialogs and display options. Nearly every property has a
 * default, so a first state needs only the folder. Later states can then be made with copy().
 */
package app.search

import app.loadstate.AccountIds
import app.mail.list2.SelectionToolbarState
import app.mail.model.FolderUiModel
import app.mail.model.MailDetailUiModel
import app.mail.model.UiModel
import app.uicommon.composable.FolderSelection
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId

/**
 * folder has no default, so it is the one argument every construction must pass, even as null. The
 * var properties, such as accountId, scrollIndex and loadedMails, can be reassigned on an existing
 * instance, and that changes its equals and hashCode, since a data class compares all its
 * constructor properties. scrollIndex and currentSelectedMailIndex start at -1, which is not a
 * valid list index. Nullable Booleans like areMailsMovedSuccessfully and
 * didSeeAllMailSelectionDialog can be null as well as true or false.
 */
data class MailListSearchUIState(
    val searchUIStatus: SearchState = SearchState.Initial,
    val searchString: String = "",
    val isRefreshing: Boolean = false,
    val isPageLoading: Boolean = false,
    var accountId: AccountId = AccountIds.emptyAccountId(),
    val folder: String?,
    val folders: List<FolderUiModel> = emptyList(),
    val folderSelection: FolderSelection = FolderSelection.CurrentFolder,
    val allMails: SearchResults? = null,
    val currentInboxUiModelList: List<UiModel.MailUiModel> = emptyList<UiModel.MailUiModel>(),
    val uiMessage: ParamsHolder? = null,
    val mailMoveResponseMessage: String? = null,
    val selectionToolbarState: SelectionToolbarState = SelectionToolbarState(),
    val selectedMail: UiModel.MailUiModel? = null,
    val selectedMailDetail: MailDetailUiModel? = null,
    val folderPath: String? = null,
    val isMailMoveInProgress: Boolean = false,
    val areMailsMovedSuccessfully: Boolean? = null,
    val isMailLoading: Boolean = false,
    var scrollIndex: Int = -1,
    var shouldResetDismissState: Boolean = false,
    var shouldConfirmationDialog: Boolean = false,
    var showMailDetailScreen: Boolean = false,
    var isExtendedListViewEnabled: Boolean = true,
    var loadedMails: List<UiModel.MailUiModel> = emptyList<UiModel.MailUiModel>(),
    var currentSelectedMailIndex: Int = -1,
    val isLoadingMailBody: Boolean = true,
    val totalMailsInFolder: Int = 0,
    val areAllRemoteMailsLoadedForFolder: Boolean = false,
    val showDeleteMailsConfirmationDialog: Boolean = false,
    val showSpamReportConfirmationDialog: Boolean = false,
    val isSpamReportConfirmationDialogAllowed: Boolean = false,
    val didSeeAllMailSelectionDialog: Boolean? = null,
    val scrollToTop: Boolean = false,
    val showReadReceiptDialog: Boolean = false,
    val showListUnsubscribeDialog: Boolean = false,
    val loadExternalContent: Boolean = false,
    val debugMailRendering: Boolean = false,
    val displaySenderDetails: Boolean = false,
    val senderDetails: MailDetailUiModel? = null,
    val displayInLightDesignEnabled: Boolean = false,
    val detailedMails: List<MailDetailUiModel> = emptyList(),
    val isFilterMenuExpanded: Boolean = false,
)
