/*
 * Backs a screen that edits the display name of one account and publishes its state as a read-only
 * StateFlow. On creation it reads one snapshot of the account list, picks the account matching
 * accountId and seeds the editable name from it. The UI pushes keystrokes through setDisplayName
 * and then calls saveDisplayName, which either stores the trimmed name through the repository or
 * just requests navigation back. A failed save becomes a localized text in errorMessage until
 * clearErrorMessage resets it.
 */
package editdisplayname

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.ResourceText
import app.resources.StringIds
import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.RateLimitException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import mail.model2.AccountEntity
import mail.sync.AccountRepository

class EditDisplayNameViewModel(
    private val textManager : ResourceText,
    private val accountId: AccountId,
    private val accountRepository: AccountRepository,
    private val dispatcher: CoroutineDispatcher
    ) : ViewModel() {

    /**
     * Every mutation goes through update, so changes from the UI and from launched coroutines are
     * applied atomically.
     */
    private val state = MutableStateFlow(EditDisplayNameUIState())
    val uiState: StateFlow<EditDisplayNameUIState> = state.asStateFlow()

    init {
        // Loading starts during construction, so observers first see the default state with a null
        // account and an empty name.
        loadAccounts()
    }

    private fun loadAccounts() {
        viewModelScope.launch(dispatcher) {
            // Only the first emission is used, so later changes to the account list never refresh
            // this screen.
            val result = accountRepository.observeAccountList().first()
            when (result) {
                is Result.Success<List<AccountEntity>> -> {
                    // null when no account or more than one account matches
                    val entity = result.data
                        .asSequence()
                        .filter { it.id == accountId.accountId }
                        .singleOrNull()
                    setAccount(entity)
                }

                else -> {
                    // The edited name is left as it is; a null account makes saveDisplayName only
                    // request navigation back.
                    state.update {
                        it.copy(account = null)
                    }
                }
            }
        }
    }

    /**
     * A null entity also resets the editable name to an empty string.
     */
    private fun setAccount(entity: AccountEntity?) {
        state.update {
            it.copy(
                account = entity,
                currentDisplayName = entity?.displayName ?: "",
            )
        }
    }

    /**
     * For a rate limit, retryAfter fills the localized template; any other exception, including
     * null, yields the generic text.
     */
    fun formatError(e: Exception?) : String {
        return if (e is RateLimitException) {
            String.format(
                textManager.getString(StringIds.rateLimitError),
                e.retryAfter
            )
        }
        else{
            return textManager.getString(StringIds.genericError)
        }
    }

    fun clearErrorMessage() {
        state.update {
            it.copy(errorMessage = null)
        }
    }

    fun saveDisplayName() {
        // The snapshot fixes which account and name are saved, even if the user keeps typing while
        // the save runs.
        val currentState = state.value

        // Example: stored "Ann" and field "Ann" skip the repository; field "Ann " differs
        // untrimmed, so "Ann" is stored.
        if (currentState.account != null && currentState.account.displayName != currentState.currentDisplayName) {
            viewModelScope.launch(dispatcher) {
                state.update {
                    // the repository call is repeated whenever the state update has to be retried
                    val result = accountRepository.storeAttachment(
                        currentState.account,
                        currentState.currentDisplayName.trim()
                    )

                    when (result) {
                        is Result.Success<Unit> ->
                            it.copy(shouldNavigateBack = true)
                        else ->{
                            it.copy(
                                shouldNavigateBack = false,
                                errorMessage = formatError((result as Result.Error<Unit>).exception)
                            )
                    }
                }
            }
        }
        } else {
            // Also reached when no account was loaded, so leaving the screen never depends on a
            // save.
            state.update {
                it.copy(
                    shouldNavigateBack = true,
                )
            }
        }
    }

    fun setDisplayName(name: String) {
        state.update {
            it.copy(currentDisplayName = name)
        }
    }

    override fun onCleared(){
        // onCleared cannot suspend, so this blocks the calling thread until the repository is
        // closed.
        runBlocking {
            accountRepository.close()
        }
    }
}
