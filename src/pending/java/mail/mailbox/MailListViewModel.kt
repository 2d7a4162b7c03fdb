/*
 * Helpers that change the mailbox screen's state for mail moves, selection updates, account flags
 * and list refreshes, each reading and writing the view model's uiState. Every state change uses
 * the same loop: read uiState.value, build a copy, and retry until compareAndSet succeeds, so a
 * write made by another caller in between is never overwritten. "INBOX/OUTBOX" is read from the
 * drafts folder and narrowed to mails that carry an outbox state. MailListCollector turns
 * repository results into list items and then passes a RefreshListUpdate block to d with the main
 * dispatcher; RefreshResultCollector ends the refreshing state.
 */
package mail.mailbox

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import ae.d
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import de.meldalio.mail.common.exceptions.RateLimitException
import de.v
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.mail.list2.MailboxUIState
import mapping.toMailListItems
import mail.model2.MailListEntity
import app.resources.StringIds
import app.mail.model.ListType
import app.mail.model.MailListUtils
import app.mail.model.MailUiModel

/**
 * Collects the ids of selected mails shown in one folder and passes them, with the enabled flag,
 * to the view model's selected-mail update.
 */
private class UpdateSelectedMailsCoroutine(
    private val folderPath: String,
    private val mailListViewModel: MailListViewModel,
    private val enabled: Boolean
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Example: for "INBOX/OUTBOX" with drafts a (outbox state set) and b (none), only a
        // remains as a candidate.
        val mails = if (folderPath != "INBOX/OUTBOX") {
            mailListViewModel.mailRepository.observeMails(mailListViewModel.accountId, folderPath, null)
                .v()
                .let { valueOrDefault(it, emptyList()) }
        } else {
            // Outbox mails are stored as drafts that carry an outbox state.
            mailListViewModel.mailRepository.observeMails(
                mailListViewModel.accountId,
                "INBOX/Drafts",
                null
            ).v()
                .let { valueOrDefault(it, emptyList()) }
                .filter { it.outboxMailState != null }
        }
        // Only mails present in this folder count, so selected ids from other folders are left
        // out.
        val selectedIds = mails.filter { mail -> mailListViewModel.selectionManager.isSelected(mail.id) }
            .map { it.id }
        // The folder passed on is the one selected in the UI state, which can differ from the
        // folderPath used to find the mails.
        mailListViewModel.accessUpdateSelectedMails(
            selectedIds,
            mailListViewModel.uiState.value.folderListState.selectedFolderPath,
            enabled
        )
    }
}

/**
 * Marks the selected account as activated when asked to, then always clears the mail list's
 * loading state, including when activate is false.
 */
private class AccountActivationCoroutine(
    private val activate: Boolean,
    private val mailListViewModel: MailListViewModel
) {
    suspend fun invoke(scope: CoroutineScope) {
        if (activate) {
            // The activated account is built once from the state at this moment, and each retry of
            // the loop below writes this same copy.
            val selected = mailListViewModel.uiState.value.selectedAccount.copy(activated = true)

            var state: MailboxUIState
            var currentState: MailboxUIState
            do {
                state = mailListViewModel.uiState.value
                currentState = state.copy(
                    selectedAccount = selected
                )
            } while (!mailListViewModel.uiState.compareAndSet(state, currentState))

            // The repository call runs only after the UI state already shows the account as
            // activated.
            mailListViewModel.accountRepository.activateAccount(selected.accountId)
        }

        var state: MailboxUIState
        var currentState: MailboxUIState
        do {
            state = mailListViewModel.uiState.value
            currentState = state.copy(
                mailListState = state.mailListState.clearLoading()
            )
        } while (!mailListViewModel.uiState.compareAndSet(state, currentState))
    }
}

/**
 * Moves mails to folderPath and keeps the detail pane, the loaded-mail cache and the loading state
 * in step with the move.
 */
private class LoadMailsCoroutine(
    private val ids: List<String>?,
    private val folderPath: String,
    private val mailListViewModel: MailListViewModel,
    private val label: String
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Without explicit ids, the selected mails of the folder are used.
        val mailIds = ids ?: run {
            // Same folder lookup as UpdateSelectedMailsCoroutine, used only when no ids were
            // passed in.
            val mails = if (folderPath != "INBOX/OUTBOX") {
                mailListViewModel.mailRepository.observeMails(mailListViewModel.accountId, folderPath, null)
                    .v()
                    .let { valueOrDefault(it, emptyList()) }
            } else {
                mailListViewModel.mailRepository.observeMails(
                    mailListViewModel.accountId,
                    "INBOX/Drafts",
                    null
                ).v()
                    .let { valueOrDefault(it, emptyList()) }
                    .filter { it.outboxMailState != null }
            }
            mails.filter { mail -> mailListViewModel.selectionManager.isSelected(mail.id) }
                .map { it.id }
        }

        // In a single-pane layout the detail screen is left before its mail may disappear.
        if (!mailListViewModel.uiState.value.isTwoPaneLayout &&
            mailListViewModel.uiState.value.currentScreen == ListType.MailDetail
        ) {
            mailListViewModel.navigateBackAction.invoke()
        }

        // The detail pane is cleared before the move when its shown mail is one of those being
        // moved.
        if (mailIds.contains(mailListViewModel.uiState.value.mailDetailState.selectedItem?.id)) {
            var state: MailboxUIState
            var currentState: MailboxUIState
            do {
                state = mailListViewModel.uiState.value
                currentState = state.copy(
                    mailDetailState = state.mailDetailState.clear()
                )
            } while (!mailListViewModel.uiState.compareAndSet(state, currentState))
        }

        // The move result is kept and handled only after the loading state has been stopped.
        val result = mailListViewModel.accessMoveMails(mailIds, folderPath, label)

        // Moved mails are dropped from the loaded-mail cache so that later list items do not
        // attach their old details.
        mailIds.forEach { id -> mailListViewModel.removeLoadedMailAction.invoke(id) }
        // Example: moving [m2] while m2 is the selected mail id asks for the next mail after
        // removal; if one is found, its id and index become the new selection, otherwise the
        // selection is left as is.
        if (mailIds.contains(mailListViewModel.uiState.value.mailDetailState.selectedMailId)) {
            val nextMail = mailListViewModel.accessFindNextMailAfterRemoval(mailIds)
            if (nextMail != null) {
                val mailIndex = nextMail.first
                val mailId = nextMail.second

                mailListViewModel.changeSelectedMailAction.invoke(
                    mailId,
                    mailIndex
                )
            }
        }

        var state: MailboxUIState
        var currentState: MailboxUIState
        do {
            state = mailListViewModel.uiState.value
            currentState = state.copy(
                mailListState = state.mailListState.stopLoading()
            )
        } while (!mailListViewModel.uiState.compareAndSet(state, currentState))

        mailListViewModel.accessHandleMoveMailsResult(result, folderPath, label)
    }
}

/**
 * Writes a refreshed list into the UI state and tags it with the account and folder selected at
 * the time of the write.
 */
private class RefreshListUpdate(
    private val mailListViewModel: MailListViewModel,
    private val onRefreshComplete: (() -> Unit)?,
    private val mails: List<MailUiModel.Mail>,
    private val folderPath: String
) {
    suspend fun invoke(scope: CoroutineScope) {
        var state: MailboxUIState
        var currentState: MailboxUIState

        // The account and folder are read from the same state snapshot that compareAndSet checks,
        // so the list is never tagged with an outdated selection.
        do {
            state = mailListViewModel.uiState.value
            currentState = state.copy(
                mailListState = state.mailListState.withMails(
                    MailListUtils.insertAds(mails, mailListViewModel.loadedMails),
                    folderPath == "INBOX/OUTBOX"
                ).withAccountAndFolder(
                    state.selectedAccount,
                    state.folderListState.selectedFolderPath
                )
            )
        } while (!mailListViewModel.uiState.compareAndSet(state, currentState))
        // Selection mode is set again from its current activity so that it matches the new list.
        mailListViewModel.accessSetSelectionMode(mailListViewModel.accessIsSelectionModeActive())
        // The callback runs only after the new list is in the state.
        onRefreshComplete?.invoke()
    }

}

/**
 * Turns on maintenance mode only when enabled is true; false and null change nothing.
 */
private class AccountFlagUpdate(
    private val enabled: Boolean?,
    private val mailListViewModel: MailListViewModel
) {
    suspend fun invoke(scope: CoroutineScope) {
        if (enabled == true) {
            val selected = mailListViewModel.uiState.value.selectedAccount.copy(maintenanceModeActive = true)

            var state: MailboxUIState
            var currentState: MailboxUIState
            do {
                state = mailListViewModel.uiState.value
                currentState = state.copy(
                    selectedAccount = selected
                )
            } while (!mailListViewModel.uiState.compareAndSet(state, currentState))

            mailListViewModel.accountRepository.activateMaintenanceMode(selected.accountId)
        }
    }
}

/**
 * Reacts to each refresh result: errors and successes end the refreshing state and then call
 * onRefreshComplete, while loading is only logged.
 */
private class RefreshResultCollector(
    private val mailListViewModel: MailListViewModel,
    private val onRefreshComplete: (() -> Unit)?,
    private val folderPath: String,
    private val isManualRefresh: Boolean
) {
    suspend fun invoke(value: LoadResult<*>) {
        when (value) {
            is LoadResult.Error -> {
                Timber.tag("mailbox").w("refresh mails ERROR")
                var state: MailboxUIState
                var currentState: MailboxUIState
                do {
                    state = mailListViewModel.uiState.value
                    currentState = state.copy(
                        mailListState = state.mailListState.stopRefreshing()
                    )
                    // Only a manual refresh reports the failure to the user.
                    if (isManualRefresh) {
                        // The message is rebuilt on each retry, so it is always added to the
                        // freshly read state. A RateLimitException also passes its retryAfter to
                        // the message.
                        currentState = when (value.exception) {
                            is RateLimitException -> currentState.withInformationMessage(
                                StringIds.refreshRateLimited,
                                (value.exception as RateLimitException).retryAfter
                            )

                            else -> currentState.withInformationMessage(
                                StringIds.refreshFailed
                            )
                        }
                    }
                } while (!mailListViewModel.uiState.compareAndSet(state, currentState))
                // The callback runs on failure as well, after the refreshing state has ended.
                onRefreshComplete?.invoke()
            }

            is LoadResult.Success<*> -> {
                Timber.tag("mailbox").d("refreshMailList($folderPath) SUCCESS")
                var state: MailboxUIState
                var currentState: MailboxUIState
                do {
                    state = mailListViewModel.uiState.value
                    currentState = state.copy(
                        mailListState = state.mailListState.stopRefreshing()
                    )
                } while (!mailListViewModel.uiState.compareAndSet(state, currentState))
                onRefreshComplete?.invoke()
            }

            is LoadResult.Loading<*> -> {
                // Loading leaves the state and the callback untouched.
                Timber.tag("mailbox").i("refresh mails LOADING")
            }
        }
    }
}

private class MailListCollector(
    private val mailListViewModel: MailListViewModel,
    private val folderPath: String,
    private val onRefreshComplete: (() -> Unit)?
) : FlowCollector<LoadResult<List<MailListEntity>>> {
    /**
     * Emissions other than Success are ignored, so loading and errors leave the shown list
     * unchanged.
     */
    override suspend fun emit(value: LoadResult<List<MailListEntity>>) {
        if (value is LoadResult.Success<List<MailListEntity>>) {
            // The drafts folder shows only mails without an outbox state, and the outbox shows
            // only mails with one, so no mail appears in both.
            val filteredData = if (folderPath == "INBOX/OUTBOX") {
                value.data.filter { it.outboxMailState != null }
            } else if (folderPath == "INBOX/Drafts") {
                value.data.filter { it.outboxMailState == null }
            } else {
                value.data
            }

            // Each item takes its selection flag from the selection manager and its details from
            // the loaded-mail cache, which may have no entry for that id.
            val mails = toMailListItems(
                mailListViewModel.resources,
                filteredData,
                mailListViewModel.dateFormatter,
                folderPath == "INBOX/OUTBOX",
                mailListViewModel.uiState.value.selectedAccount
            ).map { mail ->
                mail.copy(
                    isSelected = mailListViewModel.selectionManager.isSelected(mail.id),
                    mailDetail = mailListViewModel.loadedMailByIdAction.invoke(mail.id)
                )
            }

            // Called with the new items before the block below is passed to d.
            mailListViewModel.accessEnsureSelectedMailAvailable(mails)
            // The block receives the items built in this call, together with this collector's
            // folderPath and callback.
            mailListViewModel.viewModelScope.d(mailListViewModel.mainDispatcher) {
                RefreshListUpdate(
                    mailListViewModel,
                    onRefreshComplete,
                    mails,
                    folderPath
                ).invoke(this)
            }
        }
    }
}
