/*
 * Runs the mailbox folder list by reading and writing a MutableStateFlow<MailboxUIState> passed in
 * from outside, so the class keeps almost no state of its own and every change is a uiState.update
 * copy. Folder data comes from FolderRepository flows: loadFolders keeps one collecting job at a
 * time, and it is restarted at init, whenever the outbox folder in the state changes, and on each
 * navigation. Create, rename and delete run in viewModelScope on the given dispatcher, check
 * connectivity first, and turn repository failures into FolderError values or information messages
 * in the same state. Whether a folder tap navigates or runs the chosen edit action depends on
 * editFolderState, and deletion takes two calls: one to show the confirmation and one with refresh
 * set to do it.
 */
package mail.mailbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.KeyValueStore
import app.attachments.NetworkStatus
import app.loadstate.LoadResult
import app.loadstate.getOrDefault
import pager.MailPagerState
import app.mail.FolderUtils.Companion as FolderMapper
import app.mail.list2.MailboxUIState
import app.mail.model.CreateOrRenameFolder
import app.mail.model.EditAction
import app.mail.model.EditAction.CREATE_SUBFOLDER
import app.mail.model.EditAction.DELETE
import app.mail.model.EditAction.RENAME
import app.mail.model.FolderEditActionErrorType as FolderError
import app.mail.model.FolderUiModel
import app.mail.model.FolderUiModel.CustomFolderUiModel
import app.mail.model.FolderUiModel.StandardFolderUiModel
import app.mail.model.FolderUtils
import app.mail.model.ListType
import app.resources.StringIds
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.FolderAlreadyExistsException
import de.meldalio.mail.common.exceptions.InvalidFolderNameException
import de.meldalio.mail.common.exceptions.NotPermittedFolderNameException
import de.meldalio.mail.common.exceptions.RateLimitException
import de.meldalio.mail.common.exceptions.TooManyFoldersException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import mail.model2.FolderEntity
import mail.model2.OutboxMailState
import mail.sync.FolderRepository
import mail.sync.MailRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest as SyncRequest

/**
 * Works only on uiState, the repositories and the given callbacks. Each coroutine it starts runs
 * on dispatcher inside viewModelScope. The two booleans passed to onNavigateToFolder are false at
 * the only call site in this class.
 */
class FolderViewModel(
    private val uiState: MutableStateFlow<MailboxUIState>,
    private val accountId: AccountId,
    private val folderRepository: FolderRepository,
    private val mailRepository: MailRepository,
    private val syncRepository: PagedMailRepository,
    private val connectivityState: NetworkStatus,
    private val onNavigateToFolder: (String, Boolean, Boolean) -> Unit,
    private val getMailList: (String) -> Unit,
    private val dispatcher: CoroutineDispatcher,
    private val nonPersistentSettings: KeyValueStore
) : ViewModel() {

    /**
     * Holds the folder list collection started by loadFolders. Each new call cancels it before
     * launching another, so an older collector stops writing folders built for an earlier selected
     * path.
     */
    private var folderJob: Job? = null

    init {
        viewModelScope.launch(dispatcher) {
            // The comparator lets a state through only when outboxFolder differs from the last one
            // let through. The first state always passes, so folders load once as soon as the view
            // model is created.
            uiState.distinctUntilChanged { old, new ->
                old.folderListState.outboxFolder == new.folderListState.outboxFolder
            }.collectLatest {
                Logger.tag("mailbox").debug("Getting folders because outbox changed")
                // Reads the current value, not the emitted one, so the path is the selection at
                // the moment of handling, which may have changed since the emission.
                val state = uiState.value
                loadFolders(state.folderListState.selectedFolderPath)
            }
        }
    }

    fun navigateToFolder(folderPath: String, force: Boolean = false) {
        val isTwoPaneLayout = uiState.value.isTwoPaneLayout
        // In two-pane layout a tap on the folder already selected does nothing. In single-pane
        // layout it still runs, so the screen switches to the mail list.
        if (!force && isTwoPaneLayout && folderPath == uiState.value.folderListState.selectedFolderPath) {
            return
        }

        val states = uiState.value.folderListState.folders
        // A null folder list counts as no match. Before folders load, only a forced call can
        // navigate. This includes the INBOX fallback in deleteFolder, which is not forced.
        val isValidFolder = states?.any { folder ->
            folder.folder == folderPath
        } ?: false

        if (force || isValidFolder) {
            // singleOrNull gives null when no entry or more than one entry matches. A forced call
            // with an unknown path then skips the selection update but still requests the mail
            // list and calls the navigation callback.
            val folderListItem = uiState.value.folderListState.folders?.singleOrNull { folder ->
                folder.folder == folderPath
            }

            Logger.tag("mailbox").debug("navigateToFolder($folderPath) => $folderListItem")

            // Reloads the list with the target as the selected path, so buildFolderList marks it
            // before the selection below is written.
            loadFolders(folderPath)

            folderListItem?.let { folder ->
                uiState.update {
                    it.copy(
                        // switch current screen to MailList only for non two pane layout
                        currentScreen = if (isTwoPaneLayout) it.currentScreen else ListType.MailList,
                        folderListState = it.folderListState.withSelectedFolderPath(folder.folder),
                        mailListState = it.mailListState.withLoading()
                    )
                }
            }

            getMailList(folderPath)

            onNavigateToFolder.invoke(
                folderPath,
                false,
                false
            )
            // Runs after getMailList and the callback, changing the list from the loading state
            // set above to refreshing.
            uiState.update {
                it.copy(mailListState = it.mailListState.withRefreshing())
            }
        } else if (!force) {
            // An unknown folder without force is ignored apart from this log.
            Logger.tag("mailbox").debug("navigateToFolder($folderPath) => folder does not exist")
        }
    }

    fun refreshFolders(force: Boolean = true) {
        // Offline with force, no sync is started. Refresh starts in one coroutine, the
        // no-connection message shows at once, and another coroutine finishes the refresh after
        // 1000 ms, so the indicator shows briefly. Offline without force falls through to the sync
        // below.
        if (!connectivityState.isConnected() && force) {
            viewModelScope.launch(dispatcher) {
                uiState.update {
                    it.copy(folderListState = it.folderListState.startRefresh())
                }
            }
            uiState.update { it.withInformationMessage(StringIds.noConnection) }
            viewModelScope.launch(dispatcher) {
                // wait a bit before finishing the refresh state
                delay(1000L)
                uiState.update {
                    it.copy(folderListState = it.folderListState.finishRefresh())
                }
            }
            return
        }

        // Only a forced refresh shows the indicator. A non-forced one still observes the sync, but
        // refreshFolderResult then shows no error message.
        if (force) {
            uiState.update {
                it.copy(folderListState = it.folderListState.startRefresh())
            }
        }

        // The launched job is not stored, so it runs until the flow completes or the scope is
        // cleared, and each call adds another collector. Every emission goes through
        // refreshFolderResult.
        viewModelScope.launch(dispatcher) {
            syncRepository.observeMailsFor(SyncRequest.FolderListKey(accountId)).collectLatest { result ->
                refreshFolderResult(result, force)
            }
        }
    }

    /**
     * Confirms the create, subfolder or rename dialog with the name the user typed. The action is
     * taken from editFolderState, not from a parameter.
     */
    fun createFolder(newFolderName: String) {
        // Offline, the dialog is closed, the refresh state is started and finished in one update,
        // and the no-connection message is shown in that same update.
        if (!connectivityState.isConnected()) {
            uiState.update {
                it.withInformationMessage(StringIds.noConnection).copy(
                    folderListState = it.folderListState.clearCreateOrEditFolder().startRefresh().finishRefresh()
                )
            }
            return
        }
        viewModelScope.launch(dispatcher) {
            // Edit state and createOrEditFolder are read before the update below clears them,
            // since clearing first would lose the parent and originalPath. Example: parent
            // "INBOX/Work" and name "Q3" give "INBOX/Work/Q3", and a null parent gives just "Q3".
            val folderUiState = uiState.value.folderListState.editFolderState
            // folder the user provided
            val createOrEditFolder = uiState.value.folderListState.createOrEditFolder ?: CreateOrRenameFolder()
            // combine parent folder and the folder name being created or edited
            val denormalizedFolderName = listOfNotNull(createOrEditFolder.parent, newFolderName).joinToString("/")
            // The dialog closes before the repository call. A failure reopens it through
            // withCreateOrEditFolderError with the action read above.
            uiState.update {
                it.copy(
                    folderListState = it.folderListState.startRefresh().finishRefresh().clearCreateOrEditFolder()
                )
            }

            // This when is an expression, and each branch yields the LoadResult that apply checks.
            // DELETE makes no call and counts as success. A null action is a plain new folder,
            // making the same call as CREATE_SUBFOLDER, where the joined parent is the only
            // difference.
            when (folderUiState.editAction) {
                CREATE_SUBFOLDER -> {
                    folderRepository.createNewFolder(
                        accountId,
                        denormalizedFolderName
                    )
                }

                RENAME -> {
                    // Rename passes the typed name alone, not the joined path, together with the
                    // original path stored by setRenamingFolder.
                    renameFolderSuspend(newFolderName, createOrEditFolder.originalPath)
                }

                DELETE -> {
                    LoadResult.Success(Unit)
                }

                null -> {
                    folderRepository.createNewFolder(
                        accountId,
                        denormalizedFolderName
                    ) // New folder case
                }
            }.apply {
                // Only errors change the state here. On success the dialog stays closed as set
                // above.
                if (this is LoadResult.Error) {
                    uiState.update {
                        // The four name and quota exceptions reopen the dialog with an error tied
                        // to the edit action. A rate limit shows a message carrying retryAfter,
                        // and any other exception shows a general failure message.
                        when (val exception = this@apply.exception) {
                            is TooManyFoldersException -> it.copy(
                                folderListState = it.folderListState.withCreateOrEditFolderError(
                                    FolderError.TOO_MANY_FOLDERS,
                                    folderUiState.editAction
                                )
                            )
                            is NotPermittedFolderNameException -> it.copy(
                                folderListState = it.folderListState.withCreateOrEditFolderError(
                                    FolderError.NOT_PERMITTED_FOLDER_NAME,
                                    folderUiState.editAction
                                )
                            )
                            is InvalidFolderNameException -> it.copy(
                                folderListState = it.folderListState.withCreateOrEditFolderError(
                                    FolderError.INVALID_FOLDER_NAME,
                                    folderUiState.editAction
                                )
                            )
                            is FolderAlreadyExistsException -> it.copy(
                                folderListState = it.folderListState.withCreateOrEditFolderError(
                                    FolderError.FOLDER_ALREADY_EXISTS,
                                    folderUiState.editAction
                                )
                            )
                            is RateLimitException -> it.withInformationMessage(
                                StringIds.rateLimited,
                                exception.retryAfter
                            )
                            else -> it.withInformationMessage(StringIds.folderActionFailed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Outside edit mode a tap navigates. In edit mode the selected editAction decides what happens
     * to the tapped folder.
     */
    fun onFolderAction(folder: FolderUiModel) {
        val folderState = uiState.value.folderListState.editFolderState

        if (folderState.inEditMode) {
            with(folderState) {
                when (editAction) {
                    // Only fills the rename dialog state. The rename itself happens later in
                    // createFolder.
                    RENAME -> setRenamingFolder(folder.folder)

                    // With refresh false, deleteFolder only shows the confirmation. The real
                    // delete needs a second call with refresh set.
                    DELETE -> viewModelScope.launch(dispatcher) { deleteFolder(folder.folder, false) }

                    CREATE_SUBFOLDER -> {
                        // Custom folders are checked against the depth limit first. Example: with
                        // maxFolderDepthAllowed 3, a folder of depth 3 is rejected with
                        // DEPTH_HIERARCHY_EXCEEDED, while depth 2 is accepted.
                        if (folder is CustomFolderUiModel && folder.depth >= uiState.value.maxFolderDepthAllowed) {
                            // can't create more folders after this point. Inform user
                            uiState.update {
                                it.copy(
                                    folderListState = it.folderListState.withCreateOrEditFolderError(
                                        FolderError.DEPTH_HIERARCHY_EXCEEDED,
                                        folderState.editAction
                                    )
                                )
                            }
                        } else if (folder is StandardFolderUiModel) {
                            // can't create a new folder in standard folders. Inform user
                            uiState.update {
                                it.copy(
                                    folderListState = it.folderListState.withCreateOrEditFolderError(
                                        FolderError.NOT_PERMITTED_SUBFOLDER_LOCATION,
                                        folderState.editAction
                                    )
                                )
                            }
                        } else {
                            // Stores the tapped folder as the parent, which createFolder later
                            // joins with the new name.
                            createSubfolderOf(folder.folder)
                        }
                    }

                    // Edit mode without a chosen action ignores the tap.
                    null -> {}
                }
            }
        } else {
            navigateToFolder(folder.folder)
        }
    }

    fun setScrollState(scrollState: MailPagerState) {
        uiState.update { it.copy(folderListState = it.folderListState.copy(scrollState = scrollState)) }
    }

    fun resetFolderState() {
        uiState.update { it.copy(folderListState = it.folderListState.resetEditFolderState()) }
    }

    /**
     * The parent is the text before the last "/", or "" when there is none. Example:
     * "INBOX/Work/Old" gives "INBOX/Work", and "Old" gives "". The RENAME branch of createFolder
     * does not join this parent.
     */
    fun setRenamingFolder(folderPath: String) {
        uiState.update {
            it.copy(
                folderListState = it.folderListState.withCreateOrEditFolder(
                    folderPath.substringBeforeLast("/", ""),
                    folderPath
                )
            )
        }
    }

    /**
     * Drops any pending dialog data before storing the new action, so an earlier parent or rename
     * target does not carry over.
     */
    fun setFolderAction(action: EditAction) {
        uiState.update {
            it.copy(folderListState = it.folderListState.resetCreateOrEditFolder().withEditFolderOperation(action))
        }
    }

    fun dismissDialog() {
        uiState.update { it.copy(folderListState = it.folderListState.clearCreateOrEditFolder()) }
    }

    /** Closes the error of a failed create, rename or delete. */
    fun dismissError() {
        uiState.update { it.copy(folderListState = it.folderListState.clearCreateOrEditFolderError()) }
    }

    /**
     * Each call starts another collector of the "INBOX/Drafts" mails. Mails with no outbox state,
     * and those in FROM_PROGRESS_SUCCESS, are not counted. Example: states null,
     * FROM_PROGRESS_SUCCESS and any other state give a count of 1.
     */
    fun openDrafts() {
        viewModelScope.launch(dispatcher) {
            mailRepository.observeFolderMails(accountId, "INBOX/Drafts", null)
                .distinctUntilChanged()
                .collectLatest { result ->
                    if (result is LoadResult.Success) {
                        // Keeps the matching mails as a list, and only its size is used.
                        val outboxCount = result.data.filter { mailEntity ->
                            mailEntity.outboxMailState != null &&
                                mailEntity.outboxMailState != OutboxMailState.FROM_PROGRESS_SUCCESS
                        }
                        Logger.tag("mailbox").debug("Outbox contains ${outboxCount.size} mails")
                        uiState.update {
                            it.copy(
                                folderListState = it.folderListState.withOutboxCount(
                                    outboxCount.size
                                )
                            )
                        }
                    }
                }
        }
    }

    /**
     * Although suspend, it launches a new coroutine in viewModelScope and returns without waiting,
     * so the caller goes on while the clearing runs.
     */
    private suspend fun clearFolderMails(folder: FolderUiModel) {
        viewModelScope.launch(dispatcher) {
            // map wraps every emitted list in Success, so firstOrNull takes the first list the
            // repository emits.
            val result = folderRepository.observeFolderList(accountId, false).map<_, LoadResult<List<FolderEntity>>> { LoadResult.Success(it) }.firstOrNull { it is LoadResult.Success }
            val folders = result?.getOrDefault(null)
            if (folders != null) {
                // If the folder is no longer in the repository list, nothing is cleared.
                val folderEntity = folders.singleOrNull { it.path == folder.folder }
                // the deleted folder together with its subfolders
                val paths = FolderMapper.flatten(listOfNotNull(folderEntity)).map { it.path }
                val jobs = mutableListOf<Deferred<Any?>>()
                for (path in paths) {
                    // Paths are cleared concurrently. awaitAll waits for all of them and rethrows
                    // the first failure.
                    jobs.add(async { mailRepository.clearFolder(accountId, path, true) })
                }
                jobs.awaitAll()
            }
        }
    }

    /**
     * The first call, with refresh false, only shows the confirmation with the folder's title and
     * path. The confirmed call, with refresh true, deletes it. The folder must be in the UI list
     * for either step.
     */
    fun deleteFolder(folderPath: String, refresh: Boolean = false) {
        val folder = uiState.value.folderListState.folders?.find { folder -> folder.folder == folderPath }

        if (folder == null) {
            return
        }

        if (!refresh) {
            uiState.update { it.showDeleteFolder(folder.title, folder.folder) }
            return
        }

        // Offline, it shows the message. setFolderLoading(true) then clears the delete
        // confirmation and runs the refresh state through start and finish.
        if (!connectivityState.isConnected()) {
            uiState.update { it.withInformationMessage(StringIds.noConnection) }
            setFolderLoading(true)
            return
        }

        viewModelScope.launch(dispatcher) {
            // async followed at once by await behaves like a direct call inside this coroutine.
            val result = async { folderRepository.deleteFolder(accountId, folderPath) }.await()

            // Any result other than Success, Loading included, counts as failure and reopens the
            // dialog with FolderError.OTHER for DELETE.
            if (result !is LoadResult.Success) {
                uiState.update {
                    it.clearDeleteConfirmations().copy(
                        folderListState = it.folderListState.withCreateOrEditFolderError(
                            FolderError.OTHER,
                            DELETE
                        )
                    )
                }
                setFolderLoading(true)
                return@launch
            }

            // Uses the FolderUiModel taken from the UI list before the delete, so its path still
            // matches the repository entry.
            clearFolderMails(folder)

            // If the deleted folder was selected, it falls back to INBOX. The call is not forced,
            // so it only works if INBOX is in the current list.
            if (uiState.value.folderListState.selectedFolderPath == folderPath) {
                navigateToFolder("INBOX")
            }
            setFolderLoading(true)
        }
    }

    /**
     * Does the same update as dismissDialog.
     */
    fun showCreateDialog() {
        uiState.update { it.copy(folderListState = it.folderListState.clearCreateOrEditFolder()) }
    }

    fun showRenameDialog() {
        uiState.update { it.copy(folderListState = it.folderListState.withEditFolderSaving()) }
    }

    /**
     * Always clears delete confirmations. With true, startRefresh and finishRefresh are applied in
     * one update, so collectors see only their combined result.
     */
    fun setFolderLoading(refreshing: Boolean) {
        uiState.update {
            val state = it.clearDeleteConfirmations()
            if (refreshing) {
                state.copy(folderListState = state.folderListState.startRefresh().finishRefresh())
            } else {
                state
            }
        }
    }

    /**
     * Only applies startRefresh to the folder list state.
     */
    fun showLoadingError() {
        uiState.update {
            val folderListState = it.folderListState.startRefresh()
            it.copy(
                folderListState = folderListState
            )
        }
    }

    /**
     * Only applies finishRefresh to the folder list state.
     */
    fun showFolderError() {
        uiState.update {
            val folderListState = it.folderListState.finishRefresh()
            it.copy(
                folderListState = folderListState
            )
        }
    }

    fun loadFolders(selectedFolderPath: String) {
        Logger.tag("mailbox").debug("getFolders($selectedFolderPath)")

        // Cancelling first keeps a single collector alive. Repeated calls, from navigation or from
        // outbox changes, replace the previous job.
        folderJob?.cancel()

        folderJob = viewModelScope.launch(dispatcher) {
            folderRepository.observeFolderList(accountId, true).map<_, LoadResult<List<FolderEntity>>> { LoadResult.Success(it) }
                .collectLatest { result ->
                    if (result is LoadResult.Success) {
                        Logger.tag("mailbox").info("Get folders SUCCESS $selectedFolderPath")
                        // Builds the UI list from the repository entities, the current outbox
                        // folder and the selected path, so the outbox and the selection show in
                        // the result.
                        val folders = FolderMapper.buildFolderList(
                            result.data,
                            uiState.value.folderListState.outboxFolder,
                            selectedFolderPath
                        )
                        // When containsFolderOrAd is false the update is skipped, and the previous
                        // folder list stays in the state.
                        if (FolderUtils.containsFolderOrAd(folders)) {
                            uiState.update {
                                it.copy(folderListState = it.folderListState.withFolders(folders))
                            }
                        }
                    } else if (result is LoadResult.Error) {
                        uiState.update {
                            val folders = it.folderListState.folders ?: listOf()
                            it.withInformationMessage(StringIds.loadFoldersFailed).copy(
                                folderListState = it.folderListState.withFolders(folders)
                            )
                        }
                        Logger.tag("mailbox").error("Get folders ERROR $selectedFolderPath")
                    } else if (result is LoadResult.Loading) {
                        Logger.tag("mailbox").info("Get folders LOADING $selectedFolderPath")
                    }
                }
        }
    }

    /**
     * Two sibling coroutines race: the first watches the folder list, the second watches for this
     * account's retrieval error flag. Whichever finishes first calls onFinish and then cancels
     * each job in jobs, which ends both collectors.
     */
    fun loadInitialFolders(selectedFolderPath: String, onFinish: (List<FolderUiModel>) -> Unit) {
        viewModelScope.launch(dispatcher) {
            var jobs: List<Job> = emptyList()
            jobs = listOf(
                launch {
                    folderRepository.observeFolderList(accountId, true).map<_, LoadResult<List<FolderEntity>>> { LoadResult.Success(it) }.collectLatest { result ->
                        when (result) {
                            is LoadResult.Success -> {
                                Logger.tag("mailbox").debug("Get initial folders SUCCESS $selectedFolderPath")
                                // The built list is handed to the caller and is not written to
                                // uiState here.
                                onFinish(
                                    FolderMapper.buildFolderList(
                                        result.data,
                                        uiState.value.folderListState.outboxFolder,
                                        selectedFolderPath
                                    )
                                )
                                for (job in jobs) {
                                    if (!job.isCancelled) {
                                        job.cancel()
                                    }
                                }
                            }

                            is LoadResult.Error -> {
                                Logger.tag("mailbox").error("Get initial folders ERROR $selectedFolderPath")
                                uiState.update { it.withInformationMessage(StringIds.loadFoldersFailed) }
                            }

                            is LoadResult.Loading -> {
                                Logger.tag("mailbox").debug("Get initial folders LOADING $selectedFolderPath")
                            }
                        }
                    }
                },
                launch {
                    // a retrieval error for this account is signalled through the non persistent settings
                    val errorKey = "folder_retrieve_error_$accountId"
                    // getChanges emits changed keys, and only this account's error key is kept.
                    // Example: the key is "folder_retrieve_error_" followed by accountId as text.
                    nonPersistentSettings.getChanges()
                        .filter { it == errorKey }
                        .collectLatest { key ->
                            if (nonPersistentSettings.get(key) == true) {
                                // The key is removed only when its value is true, so a false or
                                // missing value leaves loading going on. Removing it stops a later
                                // call from seeing the old error.
                                nonPersistentSettings.remove(errorKey)
                                onFinish(emptyList())
                                for (job in jobs) {
                                    if (!job.isCancelled) {
                                        job.cancel()
                                    }
                                }
                            }
                        }
                }
            )
        }
    }

    /**
     * Records the parent in the dialog state. createFolder reads it back as
     * createOrEditFolder.parent.
     */
    private fun createSubfolderOf(folderPath: String) {
        uiState.update {
            it.copy(
                folderListState = it.folderListState.withCreateFolderParent(folderPath)
            )
        }
    }

    /**
     * Both Success and Error end the refresh indicator. Loading only logs.
     */
    private fun refreshFolderResult(result: LoadResult<*>, force: Boolean) {
        when (result) {
            is LoadResult.Loading -> Logger.tag("mailbox").debug("Refresh folders: Loading")

            is LoadResult.Success -> {
                uiState.update {
                    Logger.tag("mailbox").debug("Refresh folders: Success")
                    it.copy(folderListState = it.folderListState.finishRefresh())
                }
            }

            is LoadResult.Error -> {
                Logger.tag("mailbox").error("Refresh folders: Error")
                // Messages show only for a forced refresh. A rate limit passes its retryAfter to
                // the message.
                if (force) {
                    if (result.exception is RateLimitException) {
                        uiState.update {
                            it.withInformationMessage(
                                StringIds.rateLimited,
                                (result.exception as RateLimitException).retryAfter
                            )
                        }
                    } else {
                        uiState.update { it.withInformationMessage(StringIds.refreshFoldersFailed) }
                    }
                }

                uiState.update { it.copy(folderListState = it.folderListState.finishRefresh()) }
            }
        }
    }

    /**
     * Returns Success(Unit) so it fits the branches of createFolder's when, and keeps the
     * exception of a failed rename.
     */
    private suspend fun renameFolderSuspend(newName: String, originalPath: String): LoadResult<Unit> {
        val result = folderRepository.renameFolder(accountId, originalPath, newName)

        return if (result !is LoadResult.Success) {
            LoadResult.Error((result as LoadResult.Error).exception)
        } else {
            // On success the cached mails under the old path are cleared, since they no longer
            // match a folder. This happens inside also, before the result is returned.
            LoadResult.Success(Unit).also {
                // drop the cached mails of the folder under its old path
                mailRepository.clearFolder(accountId, originalPath, true)

                val selectedFolderPath = uiState.value.folderListState.selectedFolderPath
                // If the renamed folder was selected, the mail list is requested for the new path
                // taken from the repository result. The selected path in the state is not changed
                // here.
                if (selectedFolderPath == originalPath) {
                    getMailList(result.data.path)
                }
            }
        }
    }
}
