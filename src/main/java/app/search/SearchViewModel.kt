/*
 * Drives a mail search screen around one MutableStateFlow of MailListSearchUIState. Every action
 * replaces that state through copy, and the UI reads it through the read-only uiStateFlow.
 * searchMails builds a SearchResults object, waits for loadAll, and publishes the items for the
 * current FolderSelection. loadMailPage and loadPageDataFor then fetch the selected mail and its
 * neighbours through loadMailBodies. Read state, move, spam, delete, unsubscribe, read receipt and
 * attachment actions run repository calls in viewModelScope on the injected dispatcher, often
 * after a connectivity check, and write their outcome or a message back into the state.
 * currentMail, userSettings, currentFolder and several flags are plain mutable fields shared by
 * these coroutines.
 */
package app.search

import app.attachments.AttachmentDownloadInfo
import app.attachments.CompositeKeys
import app.attachments.AttachmentLoadingManager
import app.attachments.NetworkStatus
import app.attachments.ResourceText
import app.attachments.WorkerRegistry
import app.attachments.WorkerType
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import app.loadstate.getOrDefault
import logging.Logger as AppLogger
import app.mail.AdsLoader
import app.mail.UnsubscribeService
import app.mail.inline.StatusReporter
import app.mail.list2.SelectionToolbarState
import app.mail.model.MailDetailUiModel
import app.mail.model.UiModel.MailUiModel
import app.resources.PluralIds
import app.resources.StringIds
import app.uicommon.composable.ErrorAction
import app.uicommon.composable.ErrorDetails
import app.uicommon.composable.FolderSelection
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.ConnectivityException
import de.meldalio.mail.common.exceptions.MailNotExistException
import de.meldalio.mail.common.exceptions.RateLimitException
import mail.mapping.MailMappingsKt.folderPathName
import mail.mapping.buildAccountState
import mail.model2.AccountEntity
import mail.model2.AttachmentEntity
import mail.model2.ContentStatus as AttachmentStatus
import mail.model2.MailDeletedEvent
import mail.model2.FolderEntity
import mail.model2.MailMovedEvent
import mail.sync.AccountRepository
import mail.sync.FolderRepository
import mail.sync.MailRemoteService
import mail.sync.MailRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.AppEvent
import app.mail.FolderUtils
import app.mail.model.UiModel
import logging.Logger
import mail.model2.AppEventInteractionEntity
import mail.model2.MailEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Collections

/**
 * isLocalOnly decides whether a finished search scrolls to and marks its first mail read, and
 * whether moves and deletions reload the current page or mark it read. searchQuery is a folder
 * path: it names the folder shown, limits the search through SearchResults, picks currentFolder
 * and sets the initial FolderSelection.
 */
@Suppress("TooManyFunctions")
internal class SearchViewModel(
    private val isLocalOnly: Boolean,
    private val textManager: ResourceText,
    private val account: AccountId,
    private val searchQuery: String?,
    private val dateFormatter: DateFormatter,
    private val searchRepository: MailRemoteService,
    private val folderRepository: FolderRepository,
    private val mailRepository: MailRepository,
    private val accountRepository: AccountRepository,
    private val connectivityState: NetworkStatus,
    private val viewModelHelper: AdsLoader,
    private val newsletterUnsubscriber: UnsubscribeService,
    private val eventBus: StatusReporter,
    private val dispatcher: CoroutineDispatcher,
    private val workerStatus: WorkerRegistry,
    private val attachmentLoadingManager: AttachmentLoadingManager,
) : ViewModel() {
    /**
     * Set to true by showMessage, onMailError, handleSearchResult, the offline branch of
     * searchMails, loadMoreSearchResults errors and handleMovedMails. Within this class it is
     * cleared only through setHasError. Callers read it with getHasError.
     */
    private var hasError = false

    /**
     * The folder whose path equals searchQuery, kept up to date by refreshFolders. It is null
     * until the folder list arrives or when no folder matches. updatePagingState reads its
     * totalCount.
     */
    private var currentFolder: FolderEntity? = null
    /**
     * Entity of the mail at the selected index. loadMailBodies sets it when that mail's fetch
     * succeeds, and reloadAttachments replaces its attachments. downloadAttachment,
     * downloadAllAttachments, sendReadReceipt, unsubscribeFromList and unsubscribeMessage act on
     * it and do nothing while it is null.
     */
    private var currentMail: MailEntity? = null
    /**
     * True from cancelSearch until the next searchMails. While it is set, loadMailPage publishes
     * NoResults even when items exist, so a page load that finishes after a cancel does not bring
     * the results back.
     */
    private var clearing = false
    /**
     * Only searchMails assigns it and only cancelSearch cancels it.
     */
    private var searchJob: Job? = null
    /**
     * Holds the collector started by observeWorkerMutations, which cancels any previous one before
     * starting again.
     */
    private var loadJob: Job? = null

    /**
     * Set by openDraft when a draft opens. From then on, every worker mutation with no
     * PushLocalDraftWorker work reruns searchMails. Nothing in this class resets it.
     */
    private var draftOpened = false

    /**
     * Loaded synchronously because the uiState initializer below reads isExtendedListViewEnabled
     * and isLoadExternalContentEnabled from it. Property initializers run in order, so the
     * constructing thread waits here for loadAccountAd.
     */
    private var userSettings: AccountEntity =
        runBlocking {
            viewModelHelper.loadAccountAd()
        }

    /**
     * searchQuery null becomes an empty string for the folder title but stays null as folderPath.
     */
    private val uiState: MutableStateFlow<MailListSearchUIState> =
        MutableStateFlow(
            MailListSearchUIState(
                searchUIStatus = SearchState.Initial,
                isRefreshing = false,
                isPageLoading = false,
                accountId = account,
                folder = folderPathName(searchQuery ?: "", textManager),
                folderSelection = FolderSelection.CurrentFolder,
                folderPath = searchQuery,
                isExtendedListViewEnabled = userSettings.isExtendedListViewEnabled,
                loadExternalContent = userSettings.isLoadExternalContentEnabled,
            ),
        )
    val uiStateFlow: StateFlow<MailListSearchUIState> = uiState.asStateFlow()

    /**
     * An empty string means no swiped mail is pending. deleteSelection checks this first, before
     * it looks at the open mail or the toolbar selection.
     */
    private var selectedMessageId: String = ""

    /**
     * The settings reload and the worker observation start at once. Folder selection, event
     * observation and folder refresh wait for the first account list emission, in that order.
     */
    init {
        // Reload the account settings in the background
        viewModelScope.launch {
            // Overwrites the settings read in the constructor. Values already copied into uiState
            // are not refreshed from this result.
            userSettings = viewModelHelper.loadAccountAd()
        }
        runWhenAccountLoaded {
            initFolderSelection()
            observeEvents()
            refreshFolders()
        }
        observeWorkerMutations()
    }

    fun getSelectedMessageId(): String = selectedMessageId

    fun getHasError(): Boolean = hasError

    fun setHasError(value: Boolean) {
        hasError = value
    }

    /**
     * Clamps the stored selection index into the range of items for the current folder selection.
     * Example: with 3 items and a stored index of 5, coerceAtMost(2) gives 2. With no items,
     * coerceAtMost(-1) and then coerceAtLeast(0) gives 0, so the result is never negative.
     */
    fun getCurrentIndex(): Int =
        uiState.value.allMails
            ?.getItems(uiState.value.folderSelection)
            .orEmpty()
            .size
            .let {
                val currentMailSelectionIndex =
                    uiState.value.currentSelectedMailIndex
                        .coerceAtMost(it - 1)
                        .coerceAtLeast(0)
                currentMailSelectionIndex
            }

    /**
     * Each registry mutation is mapped to whether any PushLocalDraftWorker work is registered.
     * Once none is and a draft has been opened, the search runs again with the current search
     * string.
     */
    private fun observeWorkerMutations() {
        loadJob?.cancel()
        loadJob =
            viewModelScope.launch(dispatcher) {
                workerStatus.mutations
                    .map { workerStatus.workOf(WorkerType.PushLocalDraftWorker).isNotEmpty() }
                    .collect { isPushingDraft ->
                        if (!isPushingDraft && draftOpened) {
                            searchMails()
                        }
                    }
            }
    }

    /**
     * Only AttachmentDownloadInfo events are handled. collectLatest cancels a
     * handleAttachmentDownload still running when the next event arrives.
     */
    fun observeEvents() {
        viewModelScope.launch(dispatcher) {
            eventBus.events().collectLatest { event ->
                if (event is AttachmentDownloadInfo) {
                    handleAttachmentDownload(event)
                }
            }
        }
    }

    /**
     * collectLatest updates currentFolder on every folder list emitted for the account. The false
     * argument is passed through unchanged.
     */
    fun refreshFolders() {
        viewModelScope.launch(dispatcher) {
            folderRepository.observeFolderList(account, false).collectLatest { folders ->
                currentFolder = folders.find { it.path == searchQuery }
            }
        }
    }

    // Runs the action once the account repository has delivered its data
    fun runWhenAccountLoaded(action: () -> Unit) {
        // Cancelling the launched coroutine from inside collectLatest stops the collection after
        // the first emission, so action runs once. If the account list never emits, action never
        // runs.
        viewModelScope.launch(dispatcher) {
            val scope = this
            accountRepository.observeAccountList().distinctUntilChanged().collectLatest {
                action()
                scope.cancel()
            }
        }
    }

    /**
     * Shows the spam report confirmation dialog, or hides it when called with false.
     * onSpamButtonClicked uses the default true while confirmation is still enabled.
     */
    fun setEditable(editable: Boolean = true) {
        uiState.update { it.copy(showSpamReportConfirmationDialog = editable) }
    }

    /**
     * With selected true, the id is stored and the delete confirmation dialog opens. With false,
     * as deleteSelection calls it, the dialog closes and shouldResetDismissState is set. messageId
     * defaults to empty, so that call also clears the stored id.
     */
    fun setSelectedMessageId(
        selected: Boolean = true,
        messageId: String = "",
    ) {
        selectedMessageId = messageId
        uiState.update { it.copy(shouldResetDismissState = !selected, showDeleteMailsConfirmationDialog = selected) }
    }

    fun setSearchText(value: String) {
        uiState.update { it.copy(searchString = value) }
    }

    /**
     * Sets isSelected to false on the mail objects already in loadedMails instead of publishing
     * copies. It then replaces the toolbar state; by the argument order used in
     * updateSelectionToolbar, the third value 0 is the selected count.
     */
    fun clearMailSelection() {
        for (mail in uiState.value.loadedMails) {
            mail.isSelected = false
        }
        uiState.update {
            it.copy(
                selectionToolbarState = SelectionToolbarState(false, false, 0, true, false, false),
            )
        }
    }

    fun clearUiMessage() {
        uiState.update { it.copy(uiMessage = null) }
    }

    fun dismissUnsubscribeDialog() {
        uiState.update { it.copy(showListUnsubscribeDialog = false) }
    }

    fun resetNewResults() {
        uiState.update { it.copy(scrollToTop = false) }
    }

    fun resetMailMoveResult() {
        uiState.update { it.copy(areMailsMovedSuccessfully = null) }
    }

    fun resetMailDetail() {
        uiState.update { it.copy(showMailDetailScreen = false) }
    }

    /**
     * Hides the sender details and drops the held sender data together.
     */
    fun dismissFolderPicker() {
        uiState.update { it.copy(displaySenderDetails = false, senderDetails = null) }
    }

    fun closeFilterMenu() {
        uiState.update { it.copy(isFilterMenuExpanded = false) }
    }

    fun toggleFilterMenu() {
        uiState.update { it.copy(isFilterMenuExpanded = !it.isFilterMenuExpanded) }
    }

    fun dismissReadReceiptDialog() {
        uiState.update { it.copy(showReadReceiptDialog = false) }
    }

    /**
     * The user chose to load the external content of the mail with this id: its detail shows it
     * from now on.
     */
    fun setIsExternalContentLoadedForMail(mailId: String) {
        // Both detailedMails and selectedMailDetail are rewritten for the matching id.
        // loadExternalContent turns true when the selected detail is that mail and otherwise keeps
        // its value, so it never turns false here.
        uiState.update { state ->
            state.copy(
                detailedMails =
                    state.detailedMails.map { detail ->
                        if (detail.id == mailId) withExternalContentLoaded(detail) else detail
                    },
                selectedMailDetail =
                    state.selectedMailDetail?.let { detail ->
                        if (detail.id == mailId) withExternalContentLoaded(detail) else detail
                    },
                loadExternalContent = state.selectedMailDetail?.id == mailId || state.loadExternalContent,
            )
        }
    }

    /**
     * Copies every field positionally in declaration order and passes true in the last position.
     * reloadAttachments passes isExternalContentLoaded in that position. A field added to
     * MailDetailUiModel must be placed in both positional copies.
     */
    private fun withExternalContentLoaded(detail: MailDetailUiModel): MailDetailUiModel =
        detail.copy(
            detail.id, detail.messageId, detail.index, detail.account, detail.folder, detail.subject, detail.body,
            detail.date, detail.sender, detail.replyTo, detail.recipientsTo, detail.recipientsCc, detail.recipientsBcc,
            detail.recipientCount, detail.hasAttachments, detail.trustedDialogResult, detail.isRead, detail.isSelected,
            detail.isHighPriority, detail.attachments, detail.requestReadReceipt, detail.returnReadReceiptTo,
            detail.isReadReceiptAsked, detail.listUnsubscribe, true,
        )

    /**
     * Sets didSeeAllMailSelectionDialog directly to the given value, without the count check in
     * updatePagingState.
     */
    fun setSearchFlags(value: Boolean) {
        uiState.update { it.copy(didSeeAllMailSelectionDialog = value) }
    }

    /**
     * didSeeAllMailSelectionDialog is copied from the settings only when the folder holds more
     * mails than are loaded. Example: totalCount 120 against 50 loaded copies it, and 50 against
     * 50 does not. With no currentFolder the total counts as 0, so nothing changes.
     */
    fun updatePagingState() {
        if ((currentFolder?.totalCount ?: 0) > uiStateFlow.value.loadedMails.size) {
            uiState.update { it.copy(didSeeAllMailSelectionDialog = userSettings.didSeeAllMailSelectionDialog) }
        }
    }

    /**
     * A non-empty searchQuery limits results to the current folder. A null or empty one searches
     * all folders.
     */
    fun initFolderSelection() {
        uiState.update {
            it.copy(
                folderSelection =
                    if (!searchQuery.isNullOrEmpty()) {
                        FolderSelection.CurrentFolder
                    } else {
                        FolderSelection.AllFolders
                    },
            )
        }
        AppLogger.withTag("Search").debug("Initialized folderselection to ${uiState.value.folderSelection}.")
    }

    /**
     * Passes only the given index, with false, to getMessageList for currentMail. A mail without a
     * folder uses an empty path. When offline it shows the no-connection message and calls
     * nothing.
     */
    fun downloadAttachment(index: Int) {
        viewModelScope.launch(dispatcher) {
            if (connectivityState.isConnected()) {
                currentMail?.let {
                    val folderPath = it.folder ?: ""
                    searchRepository.getMessageList(account, folderPath, it.id, listOf(index), false)
                }
            } else {
                showMessage(StringIds.noConnection)
            }
        }
    }

    /**
     * When offline, the call still goes ahead if every non-inline AttachmentEntity is already
     * Available. Only if some are not does it show the no-connection message. Example: offline
     * with one inline attachment and one Available attachment, downloadAttachments still runs. A
     * mail with no attachments ends the coroutine at once.
     */
    fun downloadAllAttachments() {
        viewModelScope.launch(dispatcher) {
            currentMail?.let { mail ->
                if (mail.attachments.isEmpty()) {
                    return@launch
                }
                val areAllAvailable =
                    mail.attachments.filterIsInstance<AttachmentEntity>()
                        .filter { !it.isInline }
                        .all { it.fullAttachmentStatus == AttachmentStatus.Available }
                if (!connectivityState.isConnected() && !areAllAvailable) {
                    showMessage(StringIds.noConnection)
                } else {
                    // Every AttachmentEntity is passed here, including inline ones, although only
                    // non-inline ones were checked for availability.
                    downloadAttachments(mail.attachments.filterIsInstance<AttachmentEntity>(), mail.id, mail.folder ?: "")
                }
            }
        }
    }

    /**
     * Builds the positions 0 until size, for example [0, 1, 2] for three attachments, and passes
     * them with true to getMessageList. Positions in the given list are sent, not attachmentIndex
     * values. An empty list calls nothing.
     */
    fun downloadAttachments(
        attachments: List<AttachmentEntity>,
        messageId: String,
        folderPath: String,
    ) {
        if (attachments.isEmpty()) return
        val size = attachments.size
        val indices = ArrayList<Int>(size)
        for (index in 0 until size) {
            indices.add(index)
        }
        searchRepository.getMessageList(account, folderPath, messageId, indices, true)
    }

    fun isOnline(): Boolean = connectivityState.isConnected()

    /**
     * silent suppresses both the offline message and the error message. Offline with silent true,
     * the call still reaches the repository. Mails not in loadedMails, or without a folder path,
     * end the coroutine without a message.
     */
    fun setMailReadState(
        messageId: String,
        read: Boolean,
        silent: Boolean = false,
    ) {
        if (!connectivityState.isConnected() && !silent) {
            showMessage(StringIds.noConnection)
            return
        }
        viewModelScope.launch(dispatcher) {
            val mail =
                uiState.value.loadedMails.find {
                    it.id == messageId
                }
            val folderPath = mail?.folderPath ?: return@launch
            val result =
                searchRepository.setReadFlag(
                    account,
                    folderPath,
                    listOf(mail.messageId),
                    read,
                )
            // On success, updateFlags changes the held SearchResults by id, and the list for the
            // current selection is republished. selectedMail gets the new isRead only when it is
            // the same mail. Other non-Success, non-Error results change nothing.
            if (result is LoadResult.Success) {
                uiState.value.allMails?.updateFlags(listOf(mail.id), read)
                val mails = uiState.value.allMails?.getItems(uiState.value.folderSelection)
                if (mails != null) {
                    uiState.update {
                        it.copy(
                            loadedMails = mails,
                            selectedMail =
                                it.selectedMail?.let { selected ->
                                    if (selected.id == mail.id) selected.copy(isRead = read) else selected
                                },
                        )
                    }
                }
            } else if (result is LoadResult.Error && !silent) {
                showMailError(result)
            }
        }
    }

    /**
     * Indices outside loadedMails, including -1 from a failed lookup, are ignored. A mail already
     * read is not sent again, and the silent call shows no errors.
     */
    fun markMailAsRead(index: Int) {
        if (index >= 0 && index < uiState.value.loadedMails.size) {
            val mail = uiState.value.loadedMails[index]
            if (!mail.isRead) {
                setMailReadState(mail.id, true, true)
            }
        }
    }

    /**
     * messageId must be the key built by CompositeKeys.combine from folder and message id, matched
     * against detailedMails. singleOrNull yields null when no detail or more than one detail
     * matches, and then nothing happens. Mails in Drafts, Sent or SPAM never ask for a receipt.
     */
    fun requestReadReceiptIfNeeded(
        messageId: String,
        forced: Boolean?,
    ) {
        val mail =
            uiState.value.detailedMails.singleOrNull {
                CompositeKeys.combine(it.folder, it.messageId) == messageId
            }
        if (mail != null &&
            mail.requestReadReceipt &&
            mail.folder !in listOf("INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM")
        ) {
            if (mail.isReadReceiptAsked) {
                AppLogger.debug("Mail already asked for a read receipt, not asking again")
                return
            }
            // forced, when not null, stands in for the read state. Callers pass the list item's
            // isRead, so a mail that was already read when opened is not asked, and forced true
            // always skips the dialog.
            if (forced ?: mail.isRead) {
                AppLogger.debug("Mail is already read, not asking a read receipt")
                return
            }
            // The request is recorded in the background while the dialog is shown immediately, so
            // the dialog does not wait for the repository.
            viewModelScope.launch(dispatcher) {
                mailRepository.markReadReceiptRequested(account, mail.id)
            }
            uiState.update { it.copy(showReadReceiptDialog = true) }
        }
    }

    /**
     * The dialog is closed before any check, so it also closes when no receipt is sent for a
     * missing mail or one in Drafts, Sent or SPAM.
     */
    fun sendReadReceipt() {
        dismissReadReceiptDialog()
        val mail = currentMail
        if (mail == null || mail.folder in listOf("INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM")) {
            return
        }
        viewModelScope.launch(dispatcher) {
            mailRepository.sendReadReceipt(account, mail)
        }
    }

    /**
     * isMailMoveInProgress is checked and set inside the coroutine; handleMovedMails or
     * onMailError clear it. An offline call marks the move as failed without setting the flag. The
     * account parameter, not the field, goes to sendMail.
     */
    fun moveMessages(
        account: AccountId,
        messages: List<MailUiModel?>,
        targetFolderPath: String,
    ) {
        viewModelScope.launch(dispatcher) {
            if (uiState.value.isMailMoveInProgress) {
                return@launch
            }
            if (!connectivityState.isConnected()) {
                uiState.update { it.copy(areMailsMovedSuccessfully = false) }
                showMessage(StringIds.noConnection)
                return@launch
            }
            uiState.update { it.copy(isMailMoveInProgress = true) }
            // Groups message ids by folder path in first-seen order. Null entries are skipped and
            // a missing path is grouped under an empty string. Example: INBOX mails a and b and
            // Archive mail c give {INBOX: [a, b], Archive: [c]}.
            val messageIdsPerFolder = LinkedHashMap<String, MutableList<String>>()
            for (mail in messages) {
                if (mail != null) {
                    val folderPath = mail.folderPath ?: ""
                    messageIdsPerFolder.putIfAbsent(folderPath, ArrayList())
                    messageIdsPerFolder[folderPath]?.add(mail.messageId)
                }
            }
            val result = searchRepository.sendMail(account, messageIdsPerFolder, targetFolderPath)
            if (result is LoadResult.Success) {
                handleMovedMails(result.data)
            } else {
                // Any result other than Success is treated as an Error, and onMailError shows its
                // message and ends the move.
                onMailError((result as LoadResult.Error<*>).exception)
            }
        }
    }

    /**
     * Resolves a local database id to its entity through getFolders. Callers treat the null
     * default as not found and do nothing further.
     */
    private suspend fun fetchMailForId(localMailDatabaseId: String): MailEntity? =
        searchRepository.getFolders(account, localMailDatabaseId).getOrDefault(null)

    fun isInSpamOrTrash(swipeDeleteMailId: String): Boolean =
        if (swipeDeleteMailId.isNotEmpty()) {
            // Single line swipe in open search to delete a mail
            val mail = uiState.value.loadedMails.find { it.id == swipeDeleteMailId }
            // A swiped id missing from loadedMails gives a null path, which is in neither folder,
            // so the result is false.
            mail?.folderPath in listOf("INBOX/SPAM", "INBOX/Trash")
        } else {
            // Multi selection in open search
            val selectedMails = uiState.value.loadedMails.filter { it.isSelected }
            areAllInSpamOrTrash(selectedMails)
        }

    /**
     * The dialog closes before the connectivity check. The outcome of unsubscribe is passed to
     * onFinishAction from the dispatcher's coroutine. With no currentMail or no listUnsubscribe
     * data, the callback is never called.
     */
    fun unsubscribeFromList(onFinishAction: (String?) -> Unit) {
        dismissUnsubscribeDialog()
        if (!connectivityState.isConnected()) {
            showMessage(StringIds.noConnection)
            return
        }
        viewModelScope.launch(dispatcher) {
            currentMail?.listUnsubscribe?.let {
                AppLogger.debug(
                    "Unsubscribe from mailing list for message ${currentMail?.messageId} in account $account => ${it.type}: ${it.uri}",
                )
                val outcome =
                    newsletterUnsubscriber.unsubscribe(
                        userSettings,
                        it,
                    )
                onFinishAction(outcome)
            }
        }
    }

    /**
     * Captures the mails synchronously, so a later change to the selection does not affect this
     * call. Per folder group it calls setFlaggedFlag concurrently, passing whether all the mails
     * are in SPAM or Trash. applyLoadedMails then treats the returned data as the mails removed.
     */
    fun moveSelectedMails(vararg ids: String) {
        val messages =
            if (ids.isEmpty()) {
                // Will move all selected mails
                uiState.value.loadedMails.filter {
                    it.isSelected
                }
            } else {
                // Will move just the provided mails
                uiState.value.loadedMails.filter {
                    it.id in ids
                }
            }
        // Reset before the connectivity check, so it is false even when the call ends offline.
        uiState.update { it.copy(shouldResetDismissState = false) }
        viewModelScope.launch(dispatcher) {
            if (!connectivityState.isConnected()) {
                showMessage(StringIds.noConnection)
                return@launch
            }
            // Synchronized because the async blocks may add results from different threads.
            // awaitAll guarantees every group's result is present before applyLoadedMails reads
            // the list.
            val results = Collections.synchronizedList(ArrayList<LoadResult<List<*>>>())
            val jobs = ArrayList<Deferred<Boolean>>()
            val allInSpamOrTrash = areAllInSpamOrTrash(messages)
            // Mails without a folder path form a group under the null key and are sent with an
            // empty path.
            val mailsPerFolder = messages.groupBy { it.folderPath }

            // Apply operation to all affected folders
            for (entry in mailsPerFolder) {
                val folderPath = entry.key
                // Skip mails in SPAM/Trash when not all are in spam or trash
                if (allInSpamOrTrash || folderPath !in listOf("INBOX/SPAM", "INBOX/Trash")) {
                    jobs.add(
                        async {
                            results.add(
                                searchRepository.setFlaggedFlag(
                                    account,
                                    folderPath ?: "",
                                    entry.value.map { it.messageId },
                                    allInSpamOrTrash,
                                ),
                            )
                        },
                    )
                }
            }
            jobs.awaitAll()
            applyLoadedMails(results)
        }
    }

    /**
     * An empty list returns false, so an empty selection is handled like a mixed one.
     */
    fun areAllInSpamOrTrash(messages: List<MailUiModel>): Boolean {
        val mailsInSpamOrTrash =
            messages.filter { mail ->
                mail.folderPath in listOf("INBOX/SPAM", "INBOX/Trash")
            }
        return mailsInSpamOrTrash.size == messages.size && messages.isNotEmpty()
    }

    /**
     * Priority: a swiped id first, then the open mail when the toolbar count is 0, otherwise every
     * selected mail. With no open mail in the middle case, nothing is moved. The trailing call
     * clears the swipe id and closes the dialog; the mails to move were already captured
     * synchronously.
     */
    fun deleteSelection() {
        if (selectedMessageId != "") {
            moveSelectedMails(selectedMessageId)
        } else if (uiStateFlow.value.selectionToolbarState.selectedMailCount == 0) {
            uiStateFlow.value.selectedMail?.let {
                moveSelectedMails(it.id)
            }
        } else {
            moveSelectedMails()
        }
        setSelectedMessageId(false)
    }

    /**
     * Mails without a folder path are left out entirely. Each folder gets its own launched
     * repository call, and the local flags and list change immediately without waiting for those
     * calls or their results.
     */
    fun setReadFlagForSelection(read: Boolean) {
        if (!connectivityState.isConnected()) {
            showMessage(StringIds.noConnection)
            return
        }
        val selectedMails = uiState.value.loadedMails.filter { it.isSelected }
        val mailsPerFolder = selectedMails.groupBy { it.folderPath }
        for ((folderPath, mails) in mailsPerFolder) {
            if (folderPath != null) {
                viewModelScope.launch(dispatcher) {
                    searchRepository.setReadFlag(
                        account,
                        folderPath,
                        mails.map { it.messageId },
                        read,
                    )
                }
                uiState.value.allMails?.updateFlags(mails.map { it.id }, read)
            }
        }
        val loadedMails = uiState.value.allMails?.getItems(uiState.value.folderSelection)
        if (loadedMails != null) {
            uiState.update { it.copy(loadedMails = loadedMails) }
        }
    }

    /**
     * Only opens the confirmation dialog, and only when currentMail has listUnsubscribe data. The
     * request itself is made in unsubscribeFromList. Both parameters are used only in the log
     * line.
     */
    fun unsubscribeMessage(
        account: AccountId,
        messageId: String,
    ) {
        if (!connectivityState.isConnected()) {
            showMessage(StringIds.noConnection)
            return
        }
        if (currentMail?.listUnsubscribe != null) {
            AppLogger.debug("Unsubscribe from mailing list for message $messageId in account $account")
            uiState.update { it.copy(showListUnsubscribeDialog = true) }
        }
    }

    /**
     * With no toolbar selection and an open mail, only that mail goes to SPAM. Otherwise every
     * selected mail goes, which may be an empty list.
     */
    fun moveSelectedToSpam() {
        val state = uiState.value
        val mails =
            if (state.selectionToolbarState.selectedMailCount == 0 && state.selectedMail != null) {
                listOf(state.selectedMail)
            } else {
                state.loadedMails.filter { it.isSelected }
            }
        moveMessages(account, mails, "INBOX/SPAM")
    }

    /**
     * Until the user turns the confirmation off, the dialog is shown instead of moving.
     * confirmSpamHint records that choice.
     */
    fun onSpamButtonClicked() {
        if (!connectivityState.isConnected()) {
            showMessage(StringIds.noConnection)
            return
        }
        if (!userSettings.didDisableSpamReportConfirmation) {
            setEditable()
            return
        }
        moveSelectedToSpam()
    }

    /**
     * Changes only the in-memory settings copy, then calls getSignature with its account id. Once
     * the flag is set, later calls do nothing.
     */
    fun confirmSpamHint() {
        viewModelScope.launch(dispatcher) {
            if (!userSettings.didDisableSpamReportConfirmation) {
                userSettings = userSettings.copy(didDisableSpamReportConfirmation = true)
                accountRepository.getSignature(userSettings.toAccountId())
            }
        }
    }

    /**
     * Reads the current state before the 100 ms delay, so the opposite of that earlier value is
     * set. A mail not in loadedMails is ignored.
     */
    fun toggleMailReadState(messageId: String) {
        val mail = uiState.value.loadedMails.find { it.id == messageId }
        if (mail != null) {
            val isRead = mail.isRead
            viewModelScope.launch(dispatcher) {
                delay(100L)
                setMailReadState(messageId, !isRead)
            }
        }
    }

    /**
     * isMailLoading goes true at once, and loadMailPage clears it. Without search results nothing
     * is loaded. selected becomes scrollToMail, while the detail screen opens and the mail is
     * marked read.
     */
    fun selectMessage(
        id: String,
        selected: Boolean,
    ) {
        uiState.update { it.copy(isMailLoading = true) }
        val folder = uiStateFlow.value.allMails
        if (folder != null) {
            viewModelScope.launch(dispatcher) {
                loadMailPage(id, folder, selected, true, true)
                // The item is looked up again after the page load. requestReadReceiptIfNeeded
                // matches it against the detailedMails that were just published, and
                // getMessageSource is then called for the same mail.
                val mail = folder.getItems(uiStateFlow.value.folderSelection).find { it.id == id }
                if (mail != null) {
                    requestReadReceiptIfNeeded(mail.id, mail.isRead)
                    searchRepository.getMessageSource(account, mail.folderPath ?: "", mail.messageId)
                }
            }
        }
    }

    /**
     * Takes the first selected item for the current selection. findMailAndNotify resolves its id
     * locally or remotely, and the mail is opened only when an id comes back.
     */
    fun openSelectedMail() {
        val mail =
            uiState.value.allMails
                ?.getItems(uiState.value.folderSelection)
                ?.firstOrNull { it.isSelected }
        if (mail != null) {
            val folderPath = mail.folderPath ?: ""
            findMailAndNotify(mail.xguid, folderPath, mail.messageId) { messageId ->
                if (messageId != null) {
                    viewModelScope.launch(dispatcher) {
                        mailRepository.openMail(account, messageId)
                    }
                }
            }
        }
    }

    /**
     * Maps a local database id to the list key by combining the entity's folder and message id.
     * Nothing happens if the entity is not found or the key is not in loadedMails.
     */
    fun toggleReadState(localMailDatabaseId: String) {
        viewModelScope.launch(dispatcher) {
            val mailEntity = fetchMailForId(localMailDatabaseId)
            if (mailEntity != null) {
                val mailId = CompositeKeys.combine(mailEntity.folder, mailEntity.messageId)
                val mail = uiState.value.loadedMails.find { it.id == mailId }
                if (mail != null) {
                    val isRead = mail.isRead
                    AppLogger.withTag("Search").debug("Setting readstate to ${!isRead} for mail: $mailId")
                    setMailReadState(mailId, !isRead)
                }
            }
        }
    }

    fun requestRefresh(forceRefresh: Boolean) {
        viewModelScope.launch(dispatcher) {
            folderRepository.refreshFolders(account, forceRefresh)
        }
    }

    /**
     * Blocks the caller until the registry answers, so the result can be returned synchronously. A
     * draft that still has push work is refused with a message and false. Otherwise draftOpened
     * arms the rerun in observeWorkerMutations.
     */
    fun openDraft(id: String): Boolean {
        val isPushing =
            runBlocking(dispatcher) {
                workerStatus.containsWorkFor(WorkerType.PushLocalDraftWorker, id)
            }
        if (isPushing) {
            showMessage(StringIds.draftSyncInProgress)
            return false
        }
        draftOpened = true
        AppLogger.withTag("Search").debug("Opening draft from search.")
        return true
    }

    fun deleteMail(mailId: String) {
        viewModelScope.launch(dispatcher) {
            mailRepository.deleteLocalMail(mailId)
        }
    }

    /**
     * null and any exception type not listed map to the generic error.
     */
    fun getErrorMessageId(exception: Exception?): Int =
        when (exception) {
            is ConnectivityException -> StringIds.noConnection
            is MailNotExistException -> StringIds.mailNotFound
            is RateLimitException -> StringIds.rateLimitExceeded
            else -> StringIds.genericError
        }

    /**
     * Ends a failed move: after the message, the in-progress flag is cleared and the move is
     * marked unsuccessful, in two separate updates.
     */
    fun onMailError(exception: Exception?) {
        val uiMessageResId = getErrorMessageId(exception)
        hasError = true
        showMessage(uiMessageResId)
        uiState.update { it.copy(isMailMoveInProgress = false) }
        uiState.update { it.copy(areMailsMovedSuccessfully = false) }
    }

    /**
     * Only a rate limit gets its own text, with retryAfter as a string argument. All other errors,
     * connectivity included, show the generic message.
     */
    fun showMailError(errorResult: LoadResult.Error<*>) {
        val exception = errorResult.exception
        if (exception is RateLimitException) {
            showMessage(StringIds.rateLimitExceeded, null, exception.retryAfter.toString())
            return
        }
        showMessage(StringIds.genericError)
    }

    /**
     * With checkSpam, a mail already in SPAM or Trash only calls showDialog(true). Otherwise the
     * mail is moved at once, showDialog(false) is called and the detail screen closes. The spam
     * check needs the mail in loadedMails; an unknown id counts as outside SPAM and Trash.
     */
    fun confirmMailDeletion(
        localMailDatabaseId: String,
        showDialog: (Boolean) -> Unit,
        checkSpam: Boolean = true,
    ) {
        viewModelScope.launch(dispatcher) {
            val mail = fetchMailForId(localMailDatabaseId)
            if (mail != null) {
                val mailId = CompositeKeys.combine(mail.folder, mail.messageId)
                if (checkSpam && isInSpamOrTrash(mailId)) {
                    showDialog(true)
                } else {
                    moveSelectedMails(mailId)
                    showDialog(false)
                    uiState.update { it.copy(showMailDetailScreen = false) }
                }
            }
        }
    }

    /**
     * Every message also sets hasError and stops the refresh indicator. action is wrapped in
     * ErrorDetails as the parent, and arg becomes the format arguments.
     */
    fun showMessage(
        uiMessageResId: Int,
        action: ErrorAction? = null,
        vararg arg: Any,
    ) {
        hasError = true
        uiState.update {
            it.copy(
                isRefreshing = false,
                uiMessage =
                    ParamsHolder(
                        uiMessageResId,
                        arrayOf(*arg),
                        parent = action?.let { v -> ErrorDetails(v) },
                    ),
            )
        }
    }

    suspend fun SearchViewModel.handleAttachmentDownload(info: AttachmentDownloadInfo) {
        // A successful download for viewing only shows the preview message. A successful download
        // to the phone's storage reloads and offers the storage location; a failed one only
        // reloads. A failed download for viewing marks the attachment unavailable.
        if (info.isSuccessful) {
            if (!info.saveToPhoneStorage) {
                showMessage(StringIds.attachmentPreviewNotSupported)
                return
            }
            reloadAttachments(info)
            showMessage(StringIds.attachmentDownloaded, ErrorAction.NavigateToAttachmentStorageLocation)
            return
        }
        if (info.saveToPhoneStorage) {
            reloadAttachments(info)
            return
        }
        // Only the first index of a failed download for viewing is marked as unavailable.
        val index = info.attachmentIndices.firstOrNull() ?: return
        // A mail that cannot be loaded is left unchanged, and then no message is shown either.
        val draft = mailRepository.getMail(info.accountId, info.messageId).getOrDefault(null)
        if (draft != null) {
            saveDraftWithUnavailableAttachment(draft, index)
        }
    }

    /**
     * index counts positions among AttachmentEntity items only. The copy is rebuilt from those
     * items, so it holds only AttachmentEntity attachments, with the one at index set to
     * NotAvailable, before it goes to getMailboxInfo.
     */
    private suspend fun saveDraftWithUnavailableAttachment(
        draft: MailEntity,
        index: Int,
    ) {
        showMessage(StringIds.attachmentNotAvailable)
        val resetAttachments =
            draft.attachments.filterIsInstance<AttachmentEntity>().mapIndexed { atIndex, attachment ->
                if (atIndex == index) attachment.copy(fullAttachmentStatus = AttachmentStatus.NotAvailable) else attachment
            }
        val resetDraft = draft.copy(attachments = resetAttachments)
        searchRepository.getMailboxInfo(account, resetDraft)
    }

    /**
     * Uses only the first emission of getFolderInfo, and any non-Success result changes nothing.
     * currentMail gets the new attachments even when there are no search results; the state is
     * updated only when results exist.
     */
    suspend fun reloadAttachments(info: AttachmentDownloadInfo) {
        val result =
            searchRepository.getFolderInfo(info.accountId, info.folderPath, info.messageId).first()
        if (result !is LoadResult.Success) {
            return
        }
        currentMail = currentMail?.copy(attachments = result.data)
        if (uiState.value.allMails == null) {
            return
        }
        uiState.update { state ->
            state.copy(
                detailedMails =
                    state.detailedMails.map { detail ->
                        if (detail.index == uiState.value.currentSelectedMailIndex) {
                            detail.copy(
                                detail.id, detail.messageId, detail.index, detail.account, detail.folder, detail.subject, detail.body,
                                detail.date, detail.sender, detail.replyTo, detail.recipientsTo, detail.recipientsCc, detail.recipientsBcc,
                                detail.recipientCount, detail.hasAttachments, detail.trustedDialogResult, detail.isRead, detail.isSelected,
                                detail.isHighPriority,
                                    result.data.map { attachment ->
                                        if (attachmentLoadingManager.isAttachmentLoading(account, detail.id, attachment.attachmentIndex)) {
                                            attachment.copy(fullAttachmentStatus = AttachmentStatus.Loading)
                                        } else {
                                            attachment
                                        }
                                    },
                                detail.requestReadReceipt, detail.returnReadReceiptTo, detail.isReadReceiptAsked,
                                detail.listUnsubscribe, detail.isExternalContentLoaded,
                            )
                        } else {
                            detail
                        }
                    },
            )
        }
    }

    suspend fun loadMailById(messageId: String) = mailRepository.getMail(account, messageId)

    /**
     * Besides clearing the lists and text, clearing is set so that a load already past the
     * cancellation publishes NoResults. allMails is kept, and searchMails replaces it.
     */
    fun cancelSearch() {
        searchJob?.cancel()
        clearing = true
        uiState.update {
            it.copy(
                searchUIStatus = SearchState.Initial,
                searchString = "",
                folder = null,
                loadedMails = emptyList(),
                selectedMail = null,
                detailedMails = emptyList(),
            )
        }
    }

    /**
     * A blank or whitespace-only query does nothing. Offline, only the message is shown and
     * areAllRemoteMailsLoadedForFolder is reset. Each run builds a new SearchResults, publishes
     * Loading with an empty list, waits for loadAll, then publishes NoResults or loads the first
     * item's page.
     */
    fun searchMails() {
        clearing = false
        val query = uiState.value.searchString
        if (query.trim().isNotEmpty()) {
            if (!connectivityState.isConnected()) {
                hasError = true
                uiState.update {
                    it.copy(
                        uiMessage = ParamsHolder(StringIds.noConnection, arrayOf()),
                        areAllRemoteMailsLoadedForFolder = false,
                    )
                }
                return
            }
            searchJob =
                viewModelScope.launch(dispatcher) {
                    val results =
                        SearchResults(
                            account,
                            viewModelScope,
                            textManager,
                            dateFormatter,
                            searchRepository,
                            query,
                            searchQuery,
                            50,
                        )
                    uiState.update {
                        it.copy(
                            searchUIStatus = SearchState.Loading,
                            allMails = results,
                            loadedMails = emptyList(),
                        )
                    }
                    // handleSearchResult may set Results or NoResults first. The emptiness check
                    // that follows, or loadMailPage, sets the final status.
                    handleSearchResult(results.loadAll())
                    if (!results.getItems(uiStateFlow.value.folderSelection).any()) {
                        uiState.update { it.copy(searchUIStatus = SearchState.NoResults, allMails = results) }
                    } else {
                        val firstMail = results.getItems(uiStateFlow.value.folderSelection).firstOrNull()
                        if (firstMail != null) {
                            // isLocalOnly controls both scrolling to the first mail and marking it
                            // read. The detail screen stays closed.
                            loadMailPage(firstMail.id, results, isLocalOnly, false, isLocalOnly)
                            requestReadReceiptIfNeeded(firstMail.id, firstMail.isRead)
                        }
                    }
                }
        }
    }

    /**
     * An error sets NoResults with either a rate-limit message carrying retryAfter or a failure
     * message with a retry action. Success only sets Results.
     */
    fun handleSearchResult(result: LoadResult<*>) {
        if (result is LoadResult.Error<*>) {
            val exception = result.exception
            AppLogger.error(exception)
            hasError = true
            uiState.update {
                it.copy(
                    searchUIStatus = SearchState.NoResults,
                    uiMessage =
                        if (exception is RateLimitException) {
                            ParamsHolder(StringIds.rateLimitExceeded, arrayOf(exception.retryAfter))
                        } else {
                            ParamsHolder(StringIds.searchFailed, arrayOf(), parent = ErrorDetails(ErrorAction.Retry))
                        },
                )
            }
        } else if (result is LoadResult.Success<*>) {
            uiState.update { it.copy(searchUIStatus = SearchState.Results) }
        }
    }

    /**
     * Returns at once while a page is loading. After a successful page, the list is rebuilt
     * through getMailListItems and the toolbar counts are recomputed. On error, the same
     * rate-limit or retry message as a failed search is shown.
     */
    fun loadMoreSearchResults() {
        if (uiStateFlow.value.isPageLoading) return
        viewModelScope.launch(dispatcher) {
            AppLogger.withTag("Search").debug(
                "Attempting to load more data, isAllDataloaded: " +
                    "${uiState.value.allMails?.isFull(uiState.value.folderSelection)}.",
            )
            uiState.update { it.copy(isPageLoading = true) }
            val folder = uiState.value.allMails ?: return@launch
            val pageLoadResult = folder.loadNextPage(uiState.value.folderSelection)
            if (pageLoadResult is LoadResult.Success) {
                uiState.update {
                    it.copy(
                        loadedMails = getMailListItems(uiState.value.folderSelection),
                        isPageLoading = false,
                        areAllRemoteMailsLoadedForFolder = folder.isFull(uiState.value.folderSelection),
                    )
                }
                updateSelectionToolbar()
            } else if (pageLoadResult is LoadResult.Error) {
                val exception = pageLoadResult.exception
                AppLogger.withTag("Search").error(exception)
                setHasError(true)
                uiState.update {
                    it.copy(
                        isPageLoading = false,
                        uiMessage =
                            if (exception is RateLimitException) {
                                ParamsHolder(StringIds.rateLimitExceeded, arrayOf(exception.retryAfter))
                            } else {
                                ParamsHolder(StringIds.searchFailed, arrayOf(), parent = ErrorDetails(ErrorAction.Retry))
                            },
                    )
                }
            }
        }
    }

    /**
     * The status shows Loading while the selection switches, and the selected mails are cleared.
     * If the search has finished, the list for the new selection is published with Results or
     * NoResults. Otherwise the previous status comes back and loadedMails is left as it was.
     */
    fun changeFolderSelection(folderSelection: FolderSelection) {
        val previousStatus = uiState.value.searchUIStatus
        uiState.update {
            it.copy(
                searchUIStatus = SearchState.Loading,
                folderSelection = folderSelection,
                areAllRemoteMailsLoadedForFolder = uiState.value.allMails?.isFull(folderSelection) ?: false,
            )
        }
        clearMailSelection()
        AppLogger.withTag("Search").debug("Changed folderselection to $folderSelection")
        val folder = uiState.value.allMails
        if (folder != null && folder.finished) {
            viewModelScope.launch(dispatcher) {
                val mails = getMailListItems(folderSelection)
                uiState.update {
                    it.copy(
                        searchUIStatus = if (mails.isEmpty()) SearchState.NoResults else SearchState.Results,
                        allMails = folder,
                        loadedMails = mails,
                    )
                }
            }
            return
        }
        uiState.update { it.copy(searchUIStatus = previousStatus) }
    }

    suspend fun getMailListItems(folderSelection: FolderSelection): List<MailUiModel> {
        // Without search results the list is empty.
        val folder = uiState.value.allMails ?: return emptyList()
        // A copy: the held list grows in place with each page, and the published state must differ.
        return folder.applyReadState(folderSelection, uiStateFlow.value.loadedMails).toList()
    }

    /**
     * Mails with isInSendingProcess true are never selected. Ads are left out of selectedMailCount
     * but counted in selectionSize. Example: one ad and two mails give a count of 2, enabled
     * actions and no single-mail actions. Deselecting sets the count to 0.
     */
    fun selectAllMails(select: Boolean) {
        uiState.update { state ->
            val mails = state.loadedMails.map { it.copy(isSelected = it.isInSendingProcess != true && select) }
            val selectedMails = mails.filter { it.isSelected }
            val selectedCount = if (select) selectedMails.count { !it.isAd } else 0
            val selectionSize = if (select) selectedMails.size else 0
            state.copy(
                loadedMails = mails,
                selectionToolbarState =
                    state.selectionToolbarState.copy(
                        allMailsSelected = select,
                        selectedMailCount = selectedCount,
                        shouldShowSingleMailSelectedActions = selectionSize <= 1,
                        isAppBarActionEnabled = selectionSize != 0,
                    ),
            )
        }
    }

    /**
     * Recomputes the toolbar from isSelected on loadedMails, with positional arguments in this
     * order: all selected (false for an empty list), single draft, count, at most one selected,
     * single draft again, any selected. The single-draft case means exactly one selected mail that
     * has isMoreThanOneRecipient.
     */
    fun updateSelectionToolbar() {
        uiState.update { state ->
            val selectedMails = state.loadedMails.filter { it.isSelected }
            val isSingleDraftSelected = selectedMails.size == 1 && selectedMails.any { it.isMoreThanOneRecipient }
            val areAllSelected = state.loadedMails.isNotEmpty() && state.loadedMails.all { it.isSelected }
            state.copy(
                selectionToolbarState =
                    state.selectionToolbarState.copy(
                        areAllSelected,
                        isSingleDraftSelected,
                        selectedMails.size,
                        selectedMails.size <= 1,
                        isSingleDraftSelected && selectedMails.size == 1,
                        selectedMails.isNotEmpty(),
                    ),
            )
        }
    }

    /**
     * We need to fetch the messageId of the related mail
     *
     * @param xguid xguid
     * @param folderPath folder
     * @param messageId message id used for the remote lookup
     * @param resultCallback callback
     */
    fun findMailAndNotify(
        xguid: String,
        folderPath: String,
        messageId: String,
        resultCallback: (messageId: String?) -> Unit,
    ) {
        // A local id found by xguid is returned without any remote call. Only when it is null is
        // the mail fetched by folder and message id, and the callback then gets its id or null.
        viewModelScope.launch(dispatcher) {
            val locallyFoundMessageId = searchRepository.getFolder(account, xguid)
            if (locallyFoundMessageId != null) {
                resultCallback(locallyFoundMessageId)
                return@launch
            }

            AppLogger.info("Didn't find mail locally, fetching remote")
            val remoteResult = searchRepository.getMail(account, folderPath, messageId)
            val remoteMessageId = remoteResult.getOrDefault(null)?.id

            AppLogger.info("Didn't find mail locally, fetched remote with messageId $remoteMessageId")
            resultCallback(remoteMessageId)
        }
    }

    /**
     * Launches its own coroutine, so the call returns before the state is updated. An event whose
     * folderPath is INBOX/SPAM selects the spam plural. The count is the number of events, used
     * both to pick the plural form and as its argument; for example, 3 events give 3.
     */
    suspend fun handleMovedMails(events: List<MailMovedEvent>) {
        viewModelScope.launch(dispatcher) {
            uiState.value.allMails?.removeMoved(events)
            val movedIds = events.map { it.messageId }
            val count = movedIds.size
            val messageResId =
                if (events.any { it.folderPath == "INBOX/SPAM" }) {
                    PluralIds.mailsMovedToSpam
                } else {
                    PluralIds.mailsMovedToFolder
                }
            // Reloads the window around the clamped current index, then requests a read receipt
            // and marks the mail read.
            if (isLocalOnly) {
                val index = getCurrentIndex()
                loadPageDataFor(index) { id, read ->
                    requestReadReceiptIfNeeded(id, read)
                    markMailAsRead(index)
                }
            }
            setHasError(true)
            val mails = uiState.value.allMails?.getItems(uiState.value.folderSelection)
            // When mails remain, the list is republished. When none remain, the status turns
            // NoResults. In both cases the toolbar is reset, the move flags are settled and the
            // detail screen closes.
            if (!mails.isNullOrEmpty()) {
                uiState.update {
                    it.copy(
                        loadedMails = mails,
                        mailMoveResponseMessage = textManager.getQuantityString(messageResId, count, count),
                        selectionToolbarState = SelectionToolbarState(),
                        isMailMoveInProgress = false,
                        areMailsMovedSuccessfully = true,
                        showMailDetailScreen = false,
                    )
                }
            } else {
                uiState.update {
                    it.copy(
                        searchUIStatus = SearchState.NoResults,
                        mailMoveResponseMessage = textManager.getQuantityString(messageResId, count, count),
                        selectionToolbarState = SelectionToolbarState(),
                        isMailMoveInProgress = false,
                        areMailsMovedSuccessfully = true,
                        showMailDetailScreen = false,
                    )
                }
            }
        }
    }

    /**
     * Every item of each successful result is collected. Only the first error decides the message,
     * and an error also suppresses the moved message. With no error, exactly one item shows the
     * singular text, and any other count, zero included, shows the plural with that count.
     */
    suspend fun applyLoadedMails(results: List<LoadResult<List<*>>>) {
        val deletedMails = mutableListOf<Any?>()
        results.filterIsInstance<LoadResult.Success<*>>().forEach {
            deletedMails.addAll(it.data as Collection<*>)
        }
        val errors = results.filter { it is LoadResult.Error<*> }

        if (errors.any()) {
            val error = errors.first() as LoadResult.Error<*>
            when (val exception = error.exception) {
                is ConnectivityException -> showMessage(StringIds.noConnection)
                is RateLimitException ->
                    showMessage(StringIds.rateLimitExceeded, null, exception.retryAfter.toString())
                else -> showMessage(StringIds.genericError)
            }
        } else if (deletedMails.size == 1) {
            showMessage(StringIds.mailMoved)
        } else {
            showMessage(StringIds.mailsMoved, null, deletedMails.size)
        }
        updateSelectionToolbar()
        // Only MailDeletedEvent items are removed from the results. The current index is clamped
        // before the surrounding details are reloaded.
        uiState.value.allMails?.removeDeleted(deletedMails.filterIsInstance<MailDeletedEvent>())
        val index = getCurrentIndex()
        loadPageDataFor(index) { id, read ->
            requestReadReceiptIfNeeded(id, read)
            if (isLocalOnly) {
                markMailAsRead(index)
            }
        }
        val mails = uiState.value.allMails?.getItems(uiState.value.folderSelection)
        // An empty remaining list changes only the status to NoResults and leaves the old
        // loadedMails in place.
        if (!mails.isNullOrEmpty()) {
            uiState.update { it.copy(loadedMails = mails, shouldResetDismissState = true) }
        } else {
            uiState.update { it.copy(searchUIStatus = SearchState.NoResults) }
        }
    }

    /**
     * Fetches the mails in the window one after another. Mails without a folder and failed fetches
     * are left out, so the list can be shorter than the window. Example: index 0 of 5 fetches
     * positions 0 and 1, index 4 fetches 3 and 4, and index -1 gives the range 0..0. An empty list
     * gives an empty range.
     */
    suspend fun loadMailBodies(
        index: Int,
        mails: List<MailUiModel>,
    ): List<MailDetailUiModel> {
        // The selected mail and its direct neighbours
        val indexedMails =
            ((index - 1).coerceAtLeast(0)..(index + 1).coerceAtMost(mails.size - 1))
                .map { Pair(it, mails[it]) }
                .filter { it.second.id.isNotEmpty() }
        val detailedMails = ArrayList<MailDetailUiModel>()
        for (indexedMail in indexedMails) {
            AppLogger.withTag("Search").debug("Fetching mail bodies for ${indexedMail.second.id}")
            val folderPath = indexedMail.second.folderPath
            val detail =
                if (folderPath != null) {
                    val result = searchRepository.getMail(account, folderPath, indexedMail.second.messageId)
                    if (result is LoadResult.Success) {
                        // Only the fetch at the requested index replaces currentMail; neighbours
                        // do not.
                        if (indexedMail.first == index) {
                            currentMail = result.data
                        }
                        buildAccountState(
                            result.data,
                            dateFormatter,
                            indexedMail.first,
                            userSettings,
                            attachmentLoadingManager,
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            if (detail != null) {
                detailedMails.add(detail)
            }
        }
        return detailedMails
    }

    /**
     * index is -1 when mailId is not among the items for the current selection. selectedMail is
     * then null and only position 0 is fetched. scrollIndex always equals index, and -1 is
     * published when scrollToMail is false. Returns the detail with mailId, or null.
     */
    suspend fun loadMailPage(
        mailId: String,
        results: SearchResults,
        scrollToMail: Boolean,
        showDetail: Boolean,
        markAsRead: Boolean,
    ): MailDetailUiModel? {
        val mails = results.getItems(uiStateFlow.value.folderSelection)
        val index = mails.indexOfFirst { it.id == mailId }
        AppLogger.withTag("Search").debug("Pager: loading mail index: $index mailid: $mailId")
        val mail = if (index > -1) mails[index] else null
        val scrollIndex = if (mail == null) index else mails.indexOf(mail)
        AppLogger.withTag("Search").debug("Pager: scrollIndex set to: $scrollIndex.")
        val detailedMails = loadMailBodies(index, mails)
        val selectedDetail = detailedMails.find { it.index == index }
        val listItems = getMailListItems(uiStateFlow.value.folderSelection)
        // scrollToTop is set when the rebuilt list is longer than the one already published.
        val hasNewResults = uiStateFlow.value.loadedMails.size < listItems.size
        uiState.update { state ->
            val toolbarState = uiState.value.selectionToolbarState
            state.copy(
                searchUIStatus =
                    if (listItems.any() && !clearing) SearchState.Results else SearchState.NoResults,
                isPageLoading = false,
                allMails = results,
                loadedMails = listItems,
                selectionToolbarState =
                    toolbarState.copy(
                        selectedMailCount = if (toolbarState.allMailsSelected) mails.size else toolbarState.selectedMailCount,
                    ),
                selectedMail = mail,
                selectedMailDetail = selectedDetail,
                isMailLoading = false,
                scrollIndex = if (scrollToMail) scrollIndex else -1,
                showMailDetailScreen = showDetail,
                detailedMails = detailedMails,
                currentSelectedMailIndex = index,
                isLoadingMailBody = false,
                totalMailsInFolder = results.getTotalCount(state.folderSelection),
                areAllRemoteMailsLoadedForFolder = results.isFull(uiStateFlow.value.folderSelection),
                scrollToTop = hasNewResults,
                loadExternalContent =
                    userSettings.isLoadExternalContentEnabled ||
                        selectedDetail != null && selectedDetail.isExternalContentLoaded,
            )
        }
        if (markAsRead) {
            markMailAsRead(index)
        }
        return detailedMails.singleOrNull { it.id == mailId }
    }

    /**
     * Refills the detail window around index from loadedMails after moves and deletions. The mail
     * is marked read only when index differs from the stored selection. onFinishAction gets the
     * combined key of the selected detail, even when that detail is null, and the item's read
     * state, or null when index is out of range.
     */
    fun loadPageDataFor(
        index: Int,
        onFinishAction: (String, Boolean?) -> Unit,
    ) {
        AppLogger.withTag("Search").debug("loadPageDataFor index: $index")
        viewModelScope.launch(dispatcher) {
            val detailedMails = loadMailBodies(index, uiState.value.loadedMails)
            val mail =
                if (index > -1 && uiState.value.loadedMails.size > index) {
                    uiState.value.loadedMails[index]
                } else {
                    null
                }
            if (index != uiStateFlow.value.currentSelectedMailIndex) {
                markMailAsRead(index)
            }
            val selectedDetail = detailedMails.find { it.index == index }
            uiState.update {
                it.copy(
                    selectedMail = mail,
                    selectedMailDetail = selectedDetail,
                    scrollIndex = -1,
                    detailedMails = detailedMails,
                    currentSelectedMailIndex = index,
                )
            }
            onFinishAction(
                CompositeKeys.combine(selectedDetail?.folder, selectedDetail?.messageId),
                mail?.isRead,
            )
        }
    }

    /**
     * Blocks the clearing thread until the helper and both repositories have finished closing.
     */
    override fun onCleared() {
        runBlocking(dispatcher) {
            viewModelHelper.close()
            searchRepository.close()
            accountRepository.close()
        }
    }
}
