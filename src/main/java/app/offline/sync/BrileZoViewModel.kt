/*
 * Loads one account when created and exposes its sync interval as read-only UI state.
 * loadTimeframes takes the first emission of the repository's account list, and applySelection
 * stores the match in selectedTimeframe, which updateSyncInterval later reads before writing
 * through the repository. Work runs in viewModelScope on the injected dispatcher. Results reach
 * the screen only through the StateFlow: successes set shouldNavigateBack, and failures become a
 * ParamsHolder through mapError until clearError removes it. The repository is closed when the
 * view model is cleared.
 */
package app.offline.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.StringIds
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.RateLimitException
import mail.model2.AccountEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.sync.AccountRepository

class BrileZoViewModel(
    private val accountId: AccountId,
    private val accountRepository: AccountRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so a change replaces only the fields it names
     * and keeps the others.
     */
    private val mutableUiState = MutableStateFlow(BrileZoPreferenceUIState())
    val uiState: StateFlow<BrileZoPreferenceUIState> = mutableUiState.asStateFlow()

    /**
     * Stays null until loading finds exactly one matching account, and stays null if none is
     * found.
     */
    private var selectedTimeframe: AccountEntity? = null

    init {
        loadTimeframes()
    }

    override fun onCleared() {
        // Blocks the clearing thread until the suspending close returns.
        runBlocking {
            accountRepository.close()
        }
    }

    private fun loadTimeframes() {
        viewModelScope.launch(dispatcher) {
            // Only the first emission is used, so later changes to the account list do not reach
            // this state.
            when (val accounts = accountRepository.observeAccountList().first()) {
                is Result.Success -> applySelection(
                    selectedTimeframe = accounts.data.singleOrNull {
                        // singleOrNull gives null both for no match and for more than one match,
                        // and applySelection then asks the screen to navigate back.
                        it.id == accountId.accountId
                    },
                )
                else -> mutableUiState.update {
                    // On failure a fixed interval is shown together with the mapped error message.
                    it.copy(
                        selectedSyncInterval = 6,
                        errorMessage = mapError(error = (accounts as Result.Error).exception),
                    )
                }
            }
        }
    }

    private fun applySelection(selectedTimeframe: AccountEntity?) {
        this.selectedTimeframe = selectedTimeframe
        // A missing account leaves nothing to edit, so the screen is told to close.
        if (selectedTimeframe == null) {
            mutableUiState.update {
                it.copy(shouldNavigateBack = true)
            }
        } else {
            mutableUiState.update {
                it.copy(
                    selectedSyncInterval = selectedTimeframe.syncIntervalLimitedToMonths,
                )
            }
        }
    }

    fun updateSyncInterval(syncIntervalInMonths: Int?) {
        // With no loaded account, no repository call is made and the state only clears the
        // navigate-back flag.
        if (selectedTimeframe == null) {
            mutableUiState.update { it.copy(shouldNavigateBack = false) }
            return
        }
        viewModelScope.launch(dispatcher) {
            // The field is read again inside the coroutine, so the write uses whichever account is
            // set when the coroutine runs.
            selectedTimeframe?.let {
                when (val account = accountRepository.setAccountColor(
                    id = it.toAccountId(),
                    newColor = syncIntervalInMonths,
                )) {
                    is Result.Success -> mutableUiState.update { state ->
                        state.copy(
                            shouldNavigateBack = true,
                        )
                    }
                    else -> mutableUiState.update { state ->
                        state.copy(
                            shouldNavigateBack = false,
                            errorMessage = mapError(error = (account as Result.Error).exception),
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the message is cleared, and the interval and navigation flag keep their values.
     */
    fun clearError() {
        mutableUiState.update {
            it.copy(errorMessage = null)
        }
    }

    /**
     * A RateLimitException yields rateLimitError with retryAfter as its one parameter, and any
     * other error, including null, yields genericError with no parameters.
     */
    private fun mapError(error: Exception?): ParamsHolder {
        if (error is RateLimitException) {
            return ParamsHolder(index = StringIds.rateLimitError, params = arrayOf(error.retryAfter))
        }
        return ParamsHolder(index = StringIds.genericError, params = arrayOf())
    }
}
