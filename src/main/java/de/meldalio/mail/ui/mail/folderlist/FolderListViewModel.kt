package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.ResourceText
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import app.mail.model.UiModel
import app.resources.StringIds
import app.search.MailItemMapper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.InvalidFolderNameException
import de.meldalio.mail.common.exceptions.NotPermittedFolderNameException
import folder.FolderListItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import mail.sync.FolderRepository
import mail.sync.MailRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest

/**
 * The folder list of one account: shows its folders from the repository, manages them (create,
 * subfolder, rename, move, delete, refresh) and, on a tablet, the mails of the current folder beside it
 * with their selection and the actions on the selected mails.
 */
class FolderListViewModel(
    private val accountId: AccountId,
    private val folderRepository: FolderRepository,
    private val syncRepository: PagedMailRepository,
    private val mailRepository: MailRepository? = null,
    private val resources: ResourceText? = null,
    private val dateFormatter: DateFormatter? = null,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    private val _uiState = MutableStateFlow(FolderListState(email = accountId, accountName = accountId.id))
    val uiState: StateFlow<FolderListState> = _uiState.asStateFlow()

    private var shouldShowSnackbar = false
    private var foldersJob: Job? = null
    private var lastDeleted: Pair<String, List<UiModel>>? = null
    // The account's folders before the folder search picks from them.
    private var allFolders: List<FolderListItem> = emptyList()
    // Runs once the mails that the confirm dialog asked about are deleted.
    private var onConfirmed: (() -> Unit)? = null

    init {
        getFolders()
    }

    /** Starts (again) to follow the account's folders; a failure shows the error screen. */
    fun getFolders() {
        foldersJob?.cancel()
        _uiState.update { it.copy(isLoading = true, isError = false) }
        foldersJob = viewModelScope.launch(dispatcher) {
            try {
                folderRepository.observeFolderList(accountId, false).collect { folders ->
                    allFolders = FolderListItem.fromEntities(folders)
                    _uiState.update {
                        it.copy(isLoading = false, isRefreshing = false, isError = false, folders = searched(it.folderSearchQuery))
                    }
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                Logger.error(e, "Loading the folder list failed")
                _uiState.update { it.copy(isLoading = false, isRefreshing = false, isError = true) }
            }
        }
    }

    /** Pull to refresh: syncs the folder tree and the current folder from the server. */
    fun refreshFolders() {
        _uiState.update { it.copy(isRefreshing = true) }
        viewModelScope.launch(dispatcher) {
            syncFolderTree()
            mailRepository?.let { repo -> call<Any?> { repo.refreshFolder(accountId, _uiState.value.currentFolderPath) } }
            _uiState.update { it.copy(isRefreshing = false) }
        }
        if (_uiState.value.isError) getFolders()
    }

    /** Stops following the account's folders, as the screen leaves. */
    fun stopUpdates() {
        foldersJob?.cancel()
        foldersJob = null
    }

    /** Drops what the screen left behind: the mail selection, an undo and a pending confirmation. */
    fun release() {
        lastDeleted = null
        onConfirmed = null
        clearSelection()
    }

    /** Reloads the folder tree and the mails of the current folder. */
    fun refreshFoldersAndMails() {
        refreshFolders()
        refreshMails()
    }

    /** The folders whose name holds the query; the search of the folder list. */
    fun searchFolders(state: State<FolderListState>, query: String) {
        _uiState.update { it.copy(folderSearchQuery = query, folders = searched(query)) }
    }

    fun clearFolderSearch(state: State<FolderListState>) = searchFolders(state, "")

    private fun searched(query: String): List<FolderListItem> =
        if (query.isEmpty()) allFolders else allFolders.filter { it.name.contains(query, ignoreCase = true) }

    fun onFolderSelected(folderPath: String) {
        if (_uiState.value.isEditMode) {
            _uiState.update { it.copy(selectedFolderPath = folderPath) }
        } else {
            selectFolder(accountId, folderPath)
        }
    }

    /** Opens a folder: its mails replace the ones shown, and the selection ends. */
    fun selectFolder(email: AccountId, folderPath: String) {
        _uiState.update {
            it.copy(
                currentFolderPath = folderPath,
                isFolderSelectionMode = false,
                isSelectionMode = false,
                mailItems = emptyList(),
                canMoveToSpam = folderPath != "INBOX/SPAM",
                isSearchAvailable = folderPath != "INBOX/OUTBOX"
            )
        }
        reloadMails(false)
    }

    /** Opens a folder of this account; the folder shown already is only loaded again when forced. */
    fun selectFolder(folderPath: String, forceRefresh: Boolean = true) {
        if (forceRefresh || folderPath != _uiState.value.currentFolderPath) selectFolder(accountId, folderPath)
    }

    fun cancelFolderSelection() = setFolderSheetVisible(false)

    /** Shows or hides the folders to pick from. */
    fun setFolderSheetVisible(visible: Boolean) = _uiState.update { it.copy(isFolderSelectionMode = visible) }

    fun setEditMode(editMode: Boolean) = if (editMode) startEditMode() else exitEditMode()

    /** A new edit starts with no folder edit pending. */
    fun onEditModeEntered() = _uiState.update { it.copy(action = null, dialogTitle = null) }

    /** The folders are read anew once the edits are done. */
    fun onEditModeExited() = getFolders()

    fun startEditMode() = _uiState.update { it.copy(isEditMode = true, selectedFolderPath = null, isSelectionMode = false) }

    fun exitEditMode() = _uiState.update {
        it.copy(
            isEditMode = false, selectedFolderPath = null, isFolderNameDialogVisible = false, folderNameDialogType = null,
            action = null, dialogTitle = null
        )
    }

    fun showCreateFolderDialog() = showFolderNameDialog(FolderNameDialogType.CREATE)

    /** A subfolder goes into the selected folder, which must be one of the user's and not too deep. */
    fun showCreateSubfolderDialog() {
        val selected = selectedFolder()
        when {
            selected == null -> showSnackbar(StringIds.folderActionFailed)
            selected !is FolderListItem.CustomFolder -> setValidationError(FolderValidationError.NOT_PERMITTED_FOLDER_NAME)
            selected.depth + 1 >= _uiState.value.subfolderDepthLimit -> showSubfolderHierarchyExceeded()
            else -> showFolderNameDialog(FolderNameDialogType.CREATE_SUBFOLDER)
        }
    }

    fun showRenameFolderDialog() {
        if (selectedFolder() is FolderListItem.CustomFolder) showFolderNameDialog(FolderNameDialogType.RENAME)
        else setValidationError(FolderValidationError.NOT_PERMITTED_FOLDER_NAME)
    }

    fun showFolderNameDialog(type: FolderNameDialogType? = null, visible: Boolean = true) = _uiState.update {
        it.copy(isFolderNameDialogVisible = visible, folderNameDialogType = if (visible) type else null)
    }

    /** The name dialog titled dialogType for the folder named, as the edit pending in the top bar asks. */
    fun showFolderNameDialog(dialogType: Int, name: String) = showFolderDialog(dialogType, name)

    /**
     * A folder edit from the top bar. With an action (or isDelete) it waits for the folder tapped
     * next; a create with no action opens the name dialog of a new folder at once.
     */
    fun openFolderDialog(title: Int? = null, isDelete: Boolean = false, action: FolderAction? = null) {
        val pending = if (isDelete) FolderAction.DELETE else action
        _uiState.update { it.copy(isEditMode = true, action = pending, dialogTitle = title, selectedFolderPath = null) }
        if (pending == null && title != null) showCreateFolderDialog()
    }

    /**
     * The name dialog for the folder tapped under the pending edit: a subfolder in it, a new name
     * for it, or with no edit pending a move of it into the folder whose path is typed.
     */
    fun showFolderDialog(dialogType: Int, folderName: String? = null) {
        _uiState.update { it.copy(dialogTitle = dialogType, selectedFolderPath = folderName ?: it.selectedFolderPath) }
        when (_uiState.value.action) {
            FolderAction.CREATE_SUBFOLDER -> showCreateSubfolderDialog()
            FolderAction.RENAME -> showRenameFolderDialog()
            else -> if (selectedFolder() is FolderListItem.CustomFolder) showFolderNameDialog(FolderNameDialogType.MOVE)
            else setValidationError(FolderValidationError.NOT_PERMITTED_FOLDER_NAME)
        }
    }

    fun showError(errorType: FolderErrorType) = setValidationError(errorType)

    fun showSubfolderHierarchyExceeded() = setValidationError(FolderValidationError.DEPTH_HIERARCHY_EXCEEDED)

    fun setValidationError(error: FolderValidationError?) = _uiState.update { it.copy(validationError = error) }

    /** OK in the name dialog: creates the folder or subfolder, or renames or moves the selected one. */
    fun onFolderNameConfirmed(name: String) {
        val state = _uiState.value
        val type = state.folderNameDialogType ?: FolderNameDialogType.CREATE
        val selected = state.selectedFolderPath
        showFolderNameDialog(visible = false)
        viewModelScope.launch(dispatcher) {
            val result = when (type) {
                FolderNameDialogType.CREATE -> folderRepository.createNewFolder(accountId, "INBOX/$name")
                FolderNameDialogType.CREATE_SUBFOLDER -> folderRepository.createNewFolder(accountId, "$selected/$name")
                FolderNameDialogType.RENAME -> folderRepository.renameFolder(accountId, selected ?: return@launch, name)
                // The text is the path of the folder to move into; the folder keeps its name.
                FolderNameDialogType.MOVE -> folderRepository.renameFolder(
                    accountId, selected ?: return@launch, name.trimEnd('/') + "/" + selected.substringAfterLast('/')
                )
            }
            if (result is LoadResult.Error) onFolderActionFailed(result.exception)
            else _uiState.update { it.copy(selectedFolderPath = null) }
        }
    }

    /** Asks before deleting the folder picked in edit mode. */
    fun deleteSelectedFolder() {
        val selected = selectedFolder()
        if (selected is FolderListItem.CustomFolder) showDeleteFolderDialog(true, selected.name)
        else setValidationError(FolderValidationError.NOT_PERMITTED_FOLDER_NAME)
    }

    fun showDeleteFolderDialog(visible: Boolean, folderName: String = "") =
        _uiState.update { it.copy(isDeleteFolderDialogVisible = visible, folderToDeleteName = folderName) }

    fun deleteFolder() {
        deleteFolder(_uiState.value.selectedFolderPath ?: return)
    }

    /** Deletes the folder (with its subfolders) on the server and here; the inbox shows if it was open. */
    fun deleteFolder(path: String) {
        showDeleteFolderDialog(false)
        viewModelScope.launch(dispatcher) {
            val result = folderRepository.deleteFolder(accountId, path)
            if (result is LoadResult.Error) return@launch onFolderActionFailed(result.exception)
            val gone = { folder: String -> folder == path || folder.startsWith("$path/") }
            val wasOpen = gone(_uiState.value.currentFolderPath)
            _uiState.update {
                it.copy(selectedFolderPath = null, currentFolderPath = if (gone(it.currentFolderPath)) "INBOX" else it.currentFolderPath)
            }
            if (wasOpen) selectFolder(accountId, "INBOX")
            // The repository deletes the folder's own row here; its subfolders leave with the
            // server's folder tree.
            syncFolderTree()
        }
    }

    /** The server's folder tree replaces the stored one, as the mailbox's folder list syncs it. */
    private suspend fun syncFolderTree() {
        val result = syncRepository.observeMailsFor(RepositoryRequest.FolderListKey(accountId)).first { it !is LoadResult.Loading }
        if (result is LoadResult.Error) onFolderActionFailed(result.exception)
    }

    private fun onFolderActionFailed(exception: Exception?) {
        Logger.error(exception, "Folder action failed")
        when (exception) {
            is NotPermittedFolderNameException -> setValidationError(FolderValidationError.NOT_PERMITTED_FOLDER_NAME)
            is InvalidFolderNameException -> setValidationError(FolderValidationError.INVALID_FOLDER_NAME)
            else -> showSnackbar(StringIds.folderActionFailed)
        }
    }

    private fun selectedFolder(): FolderListItem? =
        _uiState.value.let { state -> state.folders.firstOrNull { it.path == state.selectedFolderPath } }

    // Snackbar: shown once per message, then reset by the screen.

    fun shouldShowSnackbar(): Boolean = shouldShowSnackbar

    fun setShouldShowSnackbar(show: Boolean) {
        shouldShowSnackbar = show
    }

    fun onSnackbarDismissed() = _uiState.update { it.copy(snackbarMessage = null) }

    private fun showSnackbar(messageResId: Int, vararg formatArgs: Any) {
        _uiState.update { it.copy(snackbarMessage = SnackbarMessage(messageResId, arrayOf(*formatArgs))) }
        shouldShowSnackbar = true
    }

    // The mails of the current folder (the tablet's second pane).

    fun reloadMails(showLoading: Boolean) {
        if (showLoading) _uiState.update { it.copy(isMailListLoading = true) }
        viewModelScope.launch(dispatcher) {
            val folder = _uiState.value.currentFolderPath
            mailRepository?.let { repo -> call<Any?> { repo.refreshFolder(accountId, folder) } }
            // The folder's stored mails replace the shown ones; the selected ones stay selected.
            // Drafts and the outbox share storage: the outbox shows the drafts with an outbox state,
            // Drafts the others.
            val outbox = folder == "INBOX/OUTBOX"
            val mails = mailRepository?.observeFolderMails(accountId, if (outbox) "INBOX/Drafts" else folder, null)?.first { it !is LoadResult.Loading }
            if (mails is LoadResult.Success && resources != null && dateFormatter != null) _uiState.update { state ->
                val selected = state.mailItems.filter { it.isSelected }.map { it.id }
                val shown = if (outbox || folder == "INBOX/Drafts") mails.data.filter { (it.outboxMailState != null) == outbox } else mails.data
                val items = MailItemMapper.toUiModels(resources, shown, dateFormatter, false)
                state.copy(mailItems = items.onEach { it.isSelected = it.id in selected })
            }
            _uiState.update { it.copy(isMailListLoading = false, isMailListRefreshing = false) }
        }
    }

    fun refreshMails() {
        _uiState.update { it.copy(isMailListRefreshing = true) }
        reloadMails(false)
    }

    fun loadMoreMails() = reloadMails(false)

    fun setReloading(reloading: Boolean) = _uiState.update { it.copy(isReloading = reloading) }

    fun markMailsAsSeen() {
        val unread = _uiState.value.mailItems.filterIsInstance<UiModel.MailUiModel>().filter { !it.isRead }.map { it.id }
        if (unread.isNotEmpty()) setRead(unread, true)
    }

    fun onScrolledToTop() = Unit

    fun startSelectionMode() = setSelectionMode(true)

    fun setSelectionMode(selectionMode: Boolean) = _uiState.update { it.copy(isSelectionMode = selectionMode) }

    /** Whether the actions on the selected mails can be used. */
    fun setActionsEnabled(enabled: Boolean) = _uiState.update { it.copy(actionsEnabled = enabled) }

    /** Hands the mails' changed selection flags to the state's observers. */
    fun notifySelectionChanged() = _uiState.update { it.copy(selectedMailIds = selectedIds()) }

    /** Ends the mail selection together with its actions. */
    fun resetSelectionState() {
        clearSelection()
        setActionsEnabled(true)
    }

    /** Position of the first selected mail in the list, 0 without a selection. */
    fun selectedPosition(): Int = _uiState.value.mailItems.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    /** Loads the next mails when the list has shown the one at index, its last. */
    fun attemptLoadingMoreData(index: Int) {
        val state = _uiState.value
        if (index >= state.mailItems.size - 1 && !state.isLoadingMoreMails && !state.isMailListLoading) loadMoreMails()
    }

    fun clearSelection() {
        _uiState.value.mailItems.forEach { it.isSelected = false }
        _uiState.update { it.copy(isSelectionMode = false, selectedMailIds = selectedIds()) }
    }

    /** Turns selection mode on, or off together with the selection. */
    fun setSelectionEnabled(enabled: Boolean) = if (enabled) startSelectionMode() else clearSelection()

    /** Selects or deselects one mail; selection mode lasts while any mail is selected. */
    fun onMailSelectionChanged(mailId: String, isSelected: Boolean) {
        _uiState.value.mailItems.filter { it.id == mailId }.forEach { it.isSelected = isSelected }
        _uiState.update { it.copy(isSelectionMode = it.mailItems.any { m -> m.isSelected }, selectedMailIds = selectedIds()) }
    }

    fun toggleMailSelection(mailId: String) {
        _uiState.value.mailItems.filter { it.id == mailId }.forEach { it.isSelected = !it.isSelected }
        _uiState.update { it.copy(isSelectionMode = it.mailItems.any { m -> m.isSelected }, selectedMailIds = selectedIds()) }
    }

    fun selectAllMails() {
        _uiState.value.mailItems.forEach { it.isSelected = true }
        _uiState.update { it.copy(isSelectionMode = true, selectedMailIds = selectedIds()) }
    }

    fun isAllMailsSelected(): Boolean = _uiState.value.mailItems.let { it.isNotEmpty() && it.all { m -> m.isSelected } }

    private fun selectedIds(): List<String> = _uiState.value.mailItems.filter { it.isSelected }.map { it.id }

    fun markSelectedAsRead() = setRead(selectedIds(), true)

    fun markSelectedAsUnread() = setRead(selectedIds(), false)

    fun toggleRead(mailId: String) {
        val mail = _uiState.value.mailItems.filterIsInstance<UiModel.MailUiModel>().firstOrNull { it.id == mailId } ?: return
        setRead(listOf(mailId), !mail.isRead)
    }

    private fun setRead(ids: List<String>, read: Boolean) {
        if (ids.isEmpty()) return
        _uiState.update { state ->
            state.copy(mailItems = state.mailItems.map { if (it is UiModel.MailUiModel && it.id in ids) it.copy(isRead = read) else it })
        }
        val folder = _uiState.value.currentFolderPath
        viewModelScope.launch(dispatcher) {
            mailRepository?.let { repo -> call<Any?> { repo.setReadFlag(accountId, folder, ids, read) } }
        }
    }

    fun toggleFlagOnSelected() = selectedIds().forEach { toggleFlag(it) }

    fun toggleFlag(mailId: String) {
        Logger.debug("Flag toggled for %s", mailId)
    }

    fun resendSelectedMails() = clearSelection()

    fun deleteMail(mailId: String) = deleteMails(listOf(mailId)) {}

    fun deleteSelectedMails(onDone: () -> Unit) = deleteMails(selectedIds(), onDone)

    private fun deleteMails(ids: List<String>, onDone: () -> Unit) {
        if (ids.isEmpty()) return onDone()
        val folder = _uiState.value.currentFolderPath
        lastDeleted = folder to _uiState.value.mailItems.filter { it.id in ids }
        _uiState.update { state -> state.copy(mailItems = state.mailItems.filterNot { it.id in ids }) }
        viewModelScope.launch(dispatcher) {
            mailRepository?.let { repo -> call<Any?> { repo.deleteMailsFromFolder(accountId, folder, ids) } }
            onDone()
        }
    }

    /** Puts the mails of the last delete back into the list and into their folder. */
    fun undoDelete() {
        val (folder, mails) = lastDeleted ?: return
        lastDeleted = null
        _uiState.update { it.copy(mailItems = it.mailItems + mails) }
        viewModelScope.launch(dispatcher) {
            mailRepository?.let { repo -> call<Any?> { repo.moveMails(accountId, "INBOX/Trash", mails.map { m -> m.id }, folder) } }
        }
    }

    fun showPermanentDeleteDialog(visible: Boolean = true, mailId: String = "") =
        _uiState.update { it.copy(isPermanentDeleteDialogVisible = visible, permanentDeleteMailId = mailId) }

    /** Asks before deleting for good; onConfirmed runs once the mails are deleted. */
    fun showConfirmDialog(onConfirmed: () -> Unit) {
        this.onConfirmed = onConfirmed
        showPermanentDeleteDialog()
    }

    /** Spam and trash: deletes the one mail the dialog was opened for, else the selection, else all. */
    fun deletePermanently(onDone: () -> Unit) {
        val state = _uiState.value
        val ids = when {
            state.permanentDeleteMailId.isNotEmpty() -> listOf(state.permanentDeleteMailId)
            selectedIds().isNotEmpty() -> selectedIds()
            else -> state.mailItems.map { it.id }
        }
        showPermanentDeleteDialog(false)
        val confirmed = onConfirmed
        onConfirmed = null
        _uiState.update { s -> s.copy(mailItems = s.mailItems.filterNot { it.id in ids }) }
        viewModelScope.launch(dispatcher) {
            mailRepository?.let { repo -> call<Any?> { repo.deleteMailsFromFolderPermanently(accountId, state.currentFolderPath, ids) } }
            onDone()
            confirmed?.invoke()
        }
    }

    fun moveSelectedMails(email: AccountId, fromFolderPath: String, toFolderPath: String, onDone: () -> Unit) {
        val ids = selectedIds()
        val moving = _uiState.value.mailItems.filter { it.id in ids }
        _uiState.update { s -> s.copy(mailItems = s.mailItems.filterNot { it.id in ids }) }
        viewModelScope.launch(dispatcher) {
            val failed = mailRepository?.let { repo ->
                call<Any?> { repo.moveMails(email, fromFolderPath, ids, toFolderPath) } !is LoadResult.Success<*>
            } ?: false
            if (failed) _uiState.update { it.copy(mailItems = it.mailItems + moving) }
            else showSnackbar(StringIds.mailMoved)
            onDone()
        }
    }

    fun moveSelectedToSpam(onDone: () -> Unit) =
        moveSelectedMails(accountId, _uiState.value.currentFolderPath, "INBOX/SPAM", onDone)

    fun setSpamDialogVisible(visible: Boolean) {
        // With the question turned off the report goes straight through.
        if (visible && !_uiState.value.isSpamDialogEnabled) reportSpam { clearSelection() }
        else _uiState.update { it.copy(isSpamDialogVisible = visible) }
    }

    fun disableSpamDialog() = _uiState.update { it.copy(isSpamDialogEnabled = false) }

    fun reportSpam(onDone: () -> Unit) {
        _uiState.update { it.copy(isSpamDialogVisible = false) }
        moveSelectedToSpam(onDone)
    }

    fun confirmMoveHint(doNotShowAgain: Boolean) = _uiState.update { it.copy(isHintConfirmed = true) }

    // The banner ad above the mails and the ads among them.

    fun setVisible(visible: Boolean) = _uiState.update { it.copy(isBannerVisible = visible) }

    fun reloadBannerAd() = setVisible(true)

    fun onBannerRefreshed() = setVisible(true)

    /** Closes an ad among the mails; it leaves the list. */
    fun removeAd(adId: String) = _uiState.update { state ->
        state.mailItems.filterIsInstance<UiModel.AdUiModel>().filter { it.id == adId }.forEach { it.isClosed = true }
        state.copy(mailItems = state.mailItems.filterNot { it is UiModel.AdUiModel && it.id == adId })
    }

    /** Calls a suspending method of the repository, logging its failure. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> call(block: suspend () -> Any?): T? = try {
        block() as T?
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        Logger.error(e, "Mail action failed")
        null
    }
}
