/*
 * Holds handlers that the search view model runs inside coroutines and flow collections. They
 * react to drafts that were saved or sent, update a draft, toggle the account sync flag, route
 * attachment worker mutations, open a selected draft, publish folders, pick an account and set
 * flags per folder group. Most are inner classes that read and update the enclosing model's state
 * directly. DraftStateCollector and SearchResultCollector reach the model through a passed
 * SearchViewModel instead. SearchResultFlow wraps an upstream flow so that only
 * AttachmentDownloadWorker mutations reach its collector.
 */
package app.search

import app.attachments.AttachmentDownloadInfo
import app.attachments.AppEvent
import app.attachments.WorkerRegistry
import app.attachments.WorkerType
import app.resources.StringIds
import app.loadstate.LoadResult
import app.mail.FolderUtils
import app.mail.model.MailUiModel.UiModel
import logging.Logger
import mail.model2.AppEventInteractionEntity
import mail.model2.AccountEntity
import mail.model2.MailEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SearchViewModel {

    /**
     * Acts only on a successful result whose event is DRAFT_SAVED or DRAFT_SENT, and only while
     * search results exist and isDraftLoaded holds. The selected detail's id is removed from the
     * results, resultItems is refilled for the search string, and items becomes NoResults once
     * nothing is left. isLoading is cleared in all these cases.
     */
    private class DraftStateCollector(private val vm: SearchViewModel) {

        suspend fun invoke(loadResult: LoadResult<*>) {
            if (loadResult is LoadResult.Success<*>) {
                val appEvent = loadResult.data as AppEventInteractionEntity

                when (appEvent.appEvent) {
                    AppEvent.DRAFT_SAVED, AppEvent.DRAFT_SENT -> {
                        val searchModel = vm._uiState.value.searchResults
                        if (searchModel != null && vm.isDraftLoaded()) {
                            Logger.log.tag("Search")
                                .debug("Found draft message was sent or saved.")

                            // Drop the sent or saved draft from the search results.
                            vm._uiState.value.selectedMailDetail?.id?.let {
                                searchModel.removeById(it)
                            }
                            vm._uiState.update { state ->
                                state.copy(
                                    resultItems = searchModel
                                        .getItems(vm._uiState.value.searchString),
                                    items = when {
                                        searchModel.getItems(vm._uiState.value.searchString)
                                            .isEmpty() -> {
                                            MailListItem.NoResults
                                        }

                                        else -> vm._uiState.value.items
                                    },
                                    isLoading = false
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Runs only for a mail with isRead true and a non-null subject. A blank recipients field is
     * replaced by the noRecipients string, and the two receipt strings come from the string
     * resources.
     */
    inner class SaveDraftCoroutine(private val mailToSave: MailEntity) {
        suspend fun invoke(scope: CoroutineScope) {
            mailToSave.takeIf { it.isRead }?.subject?.let { subject ->
                mailRepository.updateMailDraft(
                    accountId = mailToSave.accountId,
                    currentFolderPath = selectedAccount.folderPath,
                    subject = subject,
                    to = if (mailToSave.recipientsTo.isBlank()) strings.get(StringIds.noRecipients) else mailToSave.recipientsTo,
                    readReceipt = strings.get(StringIds.readReceipt),
                    dispositionNotification = strings.get(StringIds.dispositionNotification)
                )
            }
        }
    }

    /**
     * refresh true marks the account selected, asks for its sync state and then sets accountSynced
     * to true. false sets accountSynced to null, so true and null are the only values written
     * here.
     */
    inner class ToggleSearchCoroutine {

        suspend fun invoke(scope: CoroutineScope, refresh: Boolean) {
            if (refresh) {
                updateMailListState(selectedAccount.copy(isSelected = true))

                syncAccountRepository.getAccountSyncState(accountId)

                _uiState.update {
                    it.copy(
                        accountSynced = true
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        accountSynced = null
                    )
                }
            }
        }
    }

    /**
     * An added AttachmentDownloadInfo subject is merged in and a removed one is removed. Both
     * checks run on the same mutation, and subjects of other types are ignored.
     */
    private inner class SearchResultCollector(private val vm: SearchViewModel) :
        FlowCollector<WorkerRegistry.WorkerStatusMutations> {

        override suspend fun emit(value: WorkerRegistry.WorkerStatusMutations) {
            value.addedSubject?.let {
                (it as? AttachmentDownloadInfo)?.let {
                    vm.mergeNewItemsResume(it)
                }
            }
            value.removedSubject?.let {
                (it as? AttachmentDownloadInfo)?.let {
                    vm.removeMoved(vm, it)
                }
            }
        }
    }

    /**
     * collect wraps the downstream collector, so upstream mutations pass through in order only
     * when their worker is AttachmentDownloadWorker, and all others are dropped.
     */
    private class SearchResultFlow(
        private val upstream: Flow<WorkerRegistry.WorkerStatusMutations>
    ) : Flow<WorkerRegistry.WorkerStatusMutations> {

        override suspend fun collect(collector: FlowCollector<WorkerRegistry.WorkerStatusMutations>) {
            upstream.collect(AttachmentFilterCollector(collector))
        }

        private class AttachmentFilterCollector(
            private val downstream: FlowCollector<WorkerRegistry.WorkerStatusMutations>
        ) : FlowCollector<WorkerRegistry.WorkerStatusMutations> {

            override suspend fun emit(value: WorkerRegistry.WorkerStatusMutations) {
                if (value.worker == WorkerType.AttachmentDownloadWorker) {
                    downstream.emit(value)
                }
            }
        }
    }

    /**
     * Uses the first selected result for the search string, or an empty id when nothing is
     * selected, and opens it as neither a resumed nor a forwarded draft.
     */
    inner class LoadDraftCoroutine(private val searchResults: SearchResults) {

        suspend fun invoke(coroutineScope: CoroutineScope) {
            val selectedMailId =
                searchResults.getSelectedItems(uiState.value.searchString).firstOrNull()?.id ?: ""
            searchDraft(
                selectedMailId = selectedMailId,
                searchResults = searchResults,
                local = isLocalOnly(),
                isResumeDraft = false,
                isForwardDraft = false
            )
        }
    }

    /**
     * A successful list is flattened by FolderUtils.flatten into folders. Any other result leaves
     * the state unchanged.
     */
    inner class SearchResultsCoroutine {
        suspend fun invokeState(
            loadState: LoadResult<*>
        ) {
            if (loadState is LoadResult.Success<*>) {
                val data = loadState.data as List<*>
                _uiState.update {
                    it.copy(
                        folders = FolderUtils.flatten(data)
                    )
                }
            }
        }
    }

    /**
     * The first account marked selected wins, and otherwise the first account in the list.
     * onSuccess then runs and the scope is cancelled, so the collection stops after the first
     * success. Non-success results are skipped and collection continues.
     */
    inner class SelectAccountCoroutine {
        suspend fun invokeState(
            loadState: LoadResult<*>,
            scope: CoroutineScope,
            onSuccess: () -> Unit
        ) {
            if (loadState is LoadResult.Success<*>) {
                val accounts = loadState.data as List<AccountEntity>

                // Select the account that is marked as selected
                val preferredAccount = accounts.firstOrNull { it.isSelected }
                if (preferredAccount != null) {
                    updateMailListState(preferredAccount)
                } else {
                    // Fallback to first account if no account is marked as selected
                    updateMailListState(accounts.first())
                    Logger.log.info("No selected account found, falling back to first account")
                }

                // Stop collecting once an account has been selected
                onSuccess()
                scope.cancel()
            }
        }
    }

    /**
     * Appends one setFlaggedFlag result for the group to newState, with local passed as removed
     * and a null folder path sent as an empty string.
     */
    inner class SearchMessagesCoroutine {

        suspend fun invoke(
            scope: CoroutineScope,
            folderPath: String?,
            group: Map.Entry<String, List<UiModel>>,
            local: Boolean,
            newState: MutableList<LoadResult<*>>,
        ) {
            newState.add(
                searchRepository.setFlaggedFlag(
                    accountId = accountId,
                    folderPath = folderPath ?: "",
                    messageIds = group.value.map { it.messageId },
                    removed = local
                )
            )
        }
    }
}
