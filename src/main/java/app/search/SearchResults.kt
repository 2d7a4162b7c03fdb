/*
 * Keeps two paged lists of search hits for one account and query: one limited to the selected
 * folder and one across all folders. loadAll asks for the first page of both searches at the same
 * time. loadNextPage then adds further pages, using each list's size as the offset. mergeNewItems
 * adds only items whose id is not already in the list, and it does so under the mutex. Removals
 * and read-flag updates swap in new filtered or mapped lists, so a list reference a caller took
 * earlier does not show those changes.
 */
package app.search

import app.attachments.ResourceText
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import logging.Logger
import app.mail.model.UiModel.MailUiModel
import mail.sync.MailRemoteService as SearchRepository
import app.uicommon.composable.FolderSelection
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mail.model2.LimitedList
import mail.model2.MailEntity
import mail.model2.MailDeletedEvent
import mail.model2.MailMovedEvent

/**
 * Holds the current result state.
 */
class SearchResults(
    val account: AccountId,
    private val coroutineScope: CoroutineScope,
    private val resources: ResourceText,
    private val dateFormatter: DateFormatter,
    private val searchRepository: SearchRepository,
    private val searchString: String,
    val folderId: String?,
    private val pageSize: Int
) {

    /**
     * Guards mergeNewItems and applyReadState only; the remove and update methods run without it.
     */
    private val mutex = Mutex()

    /**
     * Becomes true after a load that succeeds and false after an Error; a Loading result in
     * loadNextPage leaves it unchanged.
     */
    var finished: Boolean = false
        private set

    var currentItems: MutableList<MailUiModel> = mutableListOf()
        private set
    /**
     * Stays -1 until loadAll records the result's limit; loadNextPage never changes it.
     */
    var currentTotal = -1
        private set

    var allItems: MutableList<MailUiModel> = mutableListOf()
        private set
    var allTotal = -1
        private set


    /**
     * A hit is dropped only if an event has isDeleted set and matches both its folder path and its
     * message id, so the same message id in another folder is kept.
     */
    fun removeDeleted(deletedItems: List<MailDeletedEvent>) {
        currentItems = currentItems
            .filterNot { localMail -> deletedItems.any { it.isDeleted && localMail.folderPath == it.sourceFolderPath && localMail.messageId == it.messageId } }
            .toMutableList()

        allItems = allItems
            .filterNot { localMail -> deletedItems.any { it.isDeleted && localMail.folderPath == it.sourceFolderPath && localMail.messageId == it.messageId } }
            .toMutableList()
    }

    fun removeById(id: String) {
        currentItems = currentItems.filterNot { it.id == id }.toMutableList()
        allItems = allItems.filterNot { it.id == id }.toMutableList()
    }

    /**
     * Each new item is checked against the target as it was before this call, then all that pass
     * are appended at the end in their original order.
     */
    private suspend fun mergeNewItems(target: MutableList<MailUiModel>, new: List<MailUiModel>) {
        mutex.withLock {
            target.addAll(new.filter { newItem -> target.none { oldItem -> newItem.id == oldItem.id } })
        }
    }

    fun getItems(index: FolderSelection): List<MailUiModel> {
        return itemsFor(index)
    }

    private fun itemsFor(folderSelection: FolderSelection) = when (folderSelection) {
        FolderSelection.CurrentFolder -> currentItems
        FolderSelection.AllFolders -> allItems
    }

    fun getTotalCount(folderSelection: FolderSelection) = when (folderSelection) {
        FolderSelection.CurrentFolder -> currentTotal
        FolderSelection.AllFolders -> allTotal
    }

    /**
     * With a total of 20, the list is full at 20 items; while the total is still -1, any size,
     * even 0, counts as full.
     */
    fun isFull(folderSelection: FolderSelection) =
        getItems(folderSelection).size >= getTotalCount(folderSelection)

    fun removeMoved(movedItems: List<MailMovedEvent>) {
        currentItems = currentItems
            .filterNot { localMail -> movedItems.any { it.isMoved && localMail.folderPath == it.sourceFolderPath && localMail.messageId == it.messageId } }
            .toMutableList()

        allItems = allItems
            .filterNot { localMail -> movedItems.any { it.isMoved && localMail.folderPath == it.sourceFolderPath && localMail.messageId == it.messageId } }
            .toMutableList()
    }

    /**
     * The offset is the target list's size, so with 40 items loaded and pageSize 20 it asks for
     * results 40 to 59. CurrentFolder with no folderId gives an Error and makes no repository
     * call.
     */
    suspend fun loadNextPage(folderSelection: FolderSelection): LoadResult<Unit> {
        Logger.tag("Search").log("Executing performPagedSearch: $account, $folderId, $searchString, (all: ${allItems.size}, current: ${currentItems.size}), $pageSize")
        val loadResult = when (folderSelection) {
            FolderSelection.CurrentFolder -> {
                folderId?.let { searchRepository.searchMessages(account, it, searchString, currentItems.size, pageSize) }
                    ?: LoadResult.Error(Exception("Cannot perform pagination on current folder if no folder is selected"))
            }
            FolderSelection.AllFolders -> {
                searchRepository.extendedSearchMessages(account, searchString, allItems.size, pageSize)
            }
        }
        // itemsFor gives the live field list, so the merge below changes the stored list itself.
        val targetList = itemsFor(folderSelection)

        if (loadResult is LoadResult.Error) {
            finished = false
            return LoadResult.Error(loadResult.exception)
        } else if (loadResult is LoadResult.Loading) {
            // Loading is returned as an Error without an exception.
            return LoadResult.Error()
        } else if (loadResult is LoadResult.Success) {
            val mailUiModels = MailItemMapper.toUiModels(resources, loadResult.data, dateFormatter, false)
            mergeNewItems(targetList, mailUiModels)
        }
        finished = true
        return LoadResult.Success(Unit)
    }

    /**
     * Both searches start at offset 0 and run in coroutineScope. Results are handled in the order
     * the jobs were added, all folders first. Successes are merged into the existing lists without
     * clearing them.
     */
    suspend fun loadAll(): LoadResult<Unit> {
        val jobs = mutableListOf<Deferred<Pair<LoadResult<LimitedList<MailEntity>>, FolderSelection>>>()
        jobs += coroutineScope.async { searchRepository.extendedSearchMessages(account, searchString, 0, pageSize) to FolderSelection.AllFolders }
        if (folderId != null) {
            jobs += coroutineScope.async { searchRepository.searchMessages(account, folderId, searchString, 0, pageSize) to FolderSelection.CurrentFolder }
        }

        jobs.awaitAll().forEach { (loadResult, folderSelection) ->
            if (loadResult is LoadResult.Error) {
                finished = false
                // Returning at the first Error skips the current-folder result even if it
                // succeeded, since it comes second.
                return LoadResult.Error(loadResult.exception)
            } else if (loadResult is LoadResult.Success) {
                when (folderSelection) {
                    FolderSelection.CurrentFolder -> {
                        mergeNewItems(currentItems, MailItemMapper.toUiModels(resources, loadResult.data, dateFormatter, false))
                        currentTotal = loadResult.data.limit
                    }
                    FolderSelection.AllFolders -> {
                        mergeNewItems(allItems, MailItemMapper.toUiModels(resources, loadResult.data, dateFormatter, false))
                        allTotal = loadResult.data.limit
                    }
                }
            }
        }
        finished = true
        return LoadResult.Success(Unit)
    }

    /**
     * Builds a new list and leaves the receiver unchanged, so updateFlags must assign the result
     * back to each field.
     */
    fun MutableList<MailUiModel>.mapIf(check: (MailUiModel) -> Boolean, transform: (MailUiModel) -> MailUiModel) =
        map { item -> if (check(item)) transform(item) else item }
            .toMutableList()

    /**
     * Turns isSelected on for items whose id matches a selected item in newItems. It never turns
     * it off, and it changes the stored items in place.
     */
    suspend fun applyReadState(selection: FolderSelection, newItems: List<MailUiModel>) = mutex.withLock {
        itemsFor(selection).apply {
            this.forEach { item ->
                val selectedItem = newItems.firstOrNull { it.id == item.id }
                selectedItem?.takeIf { it.isSelected }?.let { item.isSelected = true }
            }
        }
    }

    fun updateFlags(ids: List<String>, isRead: Boolean) {
        // Only items whose id is in ids are copied with the new isRead; all other items keep their
        // object identity.
        currentItems = currentItems.mapIf({ ids.contains(it.id) }, { it.copy(isRead = isRead) })
        allItems = allItems.mapIf({ ids.contains(it.id) }, { it.copy(isRead = isRead) })
    }

}
