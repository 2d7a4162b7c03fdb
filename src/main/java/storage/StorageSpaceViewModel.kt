/*
 * Loads one account's mailbox storage usage and publishes it to the storage screen as a
 * StorageSpaceUIState. On creation, a coroutine on the injected dispatcher first shows any cached
 * StorageInfoEntity while the state stays Loading. If the device is online, it then fetches fresh
 * data, marks it Loaded and writes it back to the cache. Every change goes through
 * uiStateFlow.update, which copies the previous state, so fields such as the dialog flag survive
 * data updates. When fresh data can't be shown, one of four StorageState values is chosen from two
 * facts: whether a cached entry existed and whether the device was online.
 */
package storage

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.ByteFormatter
import app.attachments.NetworkStatus
import app.attachments.ResourceText
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.resources.StringIds
import app.uicommon.composable.DonutChartData
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.model2.StorageInfoEntity
import mail.sync.AccountRepository
import mail.sync.StorageInfoRepository

internal class StorageSpaceViewModel(
    private val accountRepository: AccountRepository,
    private val storageInfoRepository: StorageInfoRepository,
    private val connectivityState: NetworkStatus,
    private val resourceTextManager: ResourceText,
    private val accountId: AccountId,
    dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * The only writable copy of the screen state; uiState exposes it read-only.
     */
    private val uiStateFlow = MutableStateFlow(StorageSpaceUIState())
    val uiState = uiStateFlow.asStateFlow()

    private var account: AccountEntity? = null

    init {
        // Order matters here: the cached result is passed into the remote step, which needs it
        // both to choose the fallback state and to keep the cached entry's id when saving.
        viewModelScope.launch(dispatcher) {
            account = accountRepository.getAccountSettings(accountId).valueOrDefault(null)
            val cachedStorageInfo = loadCachedStorageInfo()
            loadRemoteStorageInfo(cachedStorageInfo)
        }
    }

    override fun onCleared() {
        // runBlocking makes onCleared wait until both suspending close calls have finished,
        // closing accountRepository before storageInfoRepository.
        runBlocking {
            accountRepository.close()
            storageInfoRepository.close()
        }
    }

    /**
     * Clears only the dialog flag; the loaded figures and state are left as they are.
     */
    fun resetUiState() {
        uiStateFlow.update { it.copy(showDeletedMessagesDialog = false) }
    }

    /**
     * Returns the cached entry, or null on any non-success result. On success the figures are
     * shown at once, but the state stays Loading because fresh data may still replace them.
     */
    private suspend fun loadCachedStorageInfo(): StorageInfoEntity? {
        val result = storageInfoRepository.getAccountById(accountId)
        return if (result is LoadResult.Success) {
            updateStorageState(StorageState.Loading, result.data)
            result.data
        } else {
            null
        }
    }

    private suspend fun loadRemoteStorageInfo(
        storageInfo: StorageInfoEntity?,
    ) {
        // Offline, no request is made and only the state changes, so any cached figures already
        // shown stay on screen.
        if (connectivityState.isConnected()) {
        val result = storageInfoRepository.getStorageInfo(accountId)
        if (result is LoadResult.Success) {
            updateStorageState(StorageState.Loaded, result.data)
            // When a cached entry exists, the fresh data is saved under that entry's id. Otherwise
            // the fetched entity is passed unchanged to loadAccountSettings.
            if (storageInfo != null) {
                // reuse the id of the cached entry
                storageInfoRepository.saveAccountSettings(result.data.copy(id = storageInfo.id))
            } else {
                storageInfoRepository.loadAccountSettings(result.data)
            }
        } else {
            // Remote failure: with a cache, the cached figures stay visible and the state becomes
            // CachedDataWithRemoteException. Without one, there is nothing to show, and the state
            // becomes NoCachedDataGenericError.
            when (storageInfo) {
                null -> uiStateFlow.update { it.copy(state = StorageState.NoCachedDataGenericError) }
                else -> uiStateFlow.update { it.copy(state = StorageState.CachedDataWithRemoteException) }
            }
        }
    } else {
        // Offline outcome: CachedDataWithoutInternet if a cached entry was found earlier,
        // otherwise NoCachedData.
        if (storageInfo != null) {
            uiStateFlow.update { it.copy(state = StorageState.CachedDataWithoutInternet) }
        } else {
            uiStateFlow.update { it.copy(state = StorageState.NoCachedData) }
        }
        }
    }

    /**
     * Queries connectivity afresh on every call rather than reusing the result seen during the
     * initial load.
     */
    fun isConnected(): Boolean {
        return connectivityState.isConnected()
    }

    /**
     * Also reached from the deleted-messages chart segment, whose balloon click is wired up in
     * updateStorageState.
     */
    fun showDeletedMessagesDialog() {
        uiStateFlow.update { it.copy(showDeletedMessagesDialog = true) }
    }

    fun hideDeletedMessagesDialog() {
        uiStateFlow.update { it.copy(showDeletedMessagesDialog = false) }
    }

    /**
     * Rebuilds all storage fields from one entity in a single update, so observers never see
     * figures from two different entities mixed together.
     */
    private fun updateStorageState(
        state: StorageState,
        storageInfo: StorageInfoEntity,
    ) {
        uiStateFlow.update {
            it.copy(
                progress = if (storageInfo.maximumStorage > 0) {
                    storageInfo.usedStorage.toFloat() / storageInfo.maximumStorage
                } else 0.0f,
                used = ByteFormatter.formatSize(storageInfo.usedStorage, decimals = 0),
                totalStorage = ByteFormatter.formatSize(storageInfo.maximumStorage, decimals = 0),
                state = state,
                storageParts = listOf(
                    DonutChartData(
                        amount = storageInfo.sizeOfInboxMessages.toFloat(),
                        color = Color(0xFF2238DF),
                        title = resourceTextManager.getString(StringIds.storageInbox),
                        accessibilityTitle = resourceTextManager.getString(StringIds.storageInboxInfo),
                    ),
                    DonutChartData(
                        amount = storageInfo.sizeOfSpamMessages.toFloat(),
                        color = Color(0xFF4EE19C),
                        title = resourceTextManager.getString(StringIds.storageSpam),
                        accessibilityTitle = resourceTextManager.getString(StringIds.storageSpamInfo),
                    ),
                    DonutChartData(
                        amount = storageInfo.sizeOfCustomFolderMessages.toFloat(),
                        color = Color(0xFF22AA5B),
                        title = resourceTextManager.getString(StringIds.storageCustomFolders),
                        accessibilityTitle = resourceTextManager.getString(StringIds.storageCustomFoldersInfo),
                    ),
                    DonutChartData(
                        amount = storageInfo.sizeOfTrashMessages.toFloat(),
                        color = Color(0xFFF97012),
                        title = resourceTextManager.getString(StringIds.storageTrash),
                        accessibilityTitle = resourceTextManager.getString(StringIds.storageTrashInfo),
                    ),
                    DonutChartData(
                        amount = storageInfo.sizeOfDeletedMessages.toFloat(),
                        color = Color(0xFFF7D358),
                        title = resourceTextManager.getString(StringIds.storageDeletedMessages),
                        accessibilityTitle = resourceTextManager.getString(StringIds.storageDeletedMessagesInfo),
                        showInformationBalloon = true,
                        onInformationBalloonClick = { showDeletedMessagesDialog() },
                    ),
                    DonutChartData(
                        amount = storageInfo.availableStorage.toFloat(),
                        color = Color(0xFFEFEFF0),
                        title = resourceTextManager.getString(StringIds.storageAvailable),
                        accessibilityTitle = resourceTextManager.getString(StringIds.storageAvailableInfo),
                    ),
                ),
                totalUsedStorage = storageInfo.maximumStorage,
            )
        }
    }
}
