/*
 * Keeps the signature screen's state in a StateFlow, loading the account settings on creation and
 * showing the stored personal signature or a default text. updateSignature records edits and
 * whether they differ from the loaded value. saveSignature either only requests navigation back
 * when nothing differs or sends the trimmed text to the repository, and failures are shown until
 * clearError. The repository is closed when the ViewModel is cleared.
 */
package signature

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.ResourceText
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.resources.StringIds
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.sync.AccountRepository

/**
 * ViewModel for the signature screen.
 */
class SignatureViewModel(
    private val textManager: ResourceText,
    private val accountId: AccountId,
    private val accountRepository: AccountRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _state = MutableStateFlow(PersonalSignatureUIState())
    val uiState: StateFlow<PersonalSignatureUIState> = _state.asStateFlow()

    private val title = textManager.getString(StringIds.defaultSignature)

    /**
     * Null until the init load finishes, and also when the lookup yields no value; in that case
     * every input counts as changed and every save writes.
     */
    private var account: AccountEntity? = null

    /**
     * Load the current signature.
     */
    init {
        viewModelScope.launch(dispatcher) {
            account =
                accountRepository.getAccountSettings(accountId).valueOrDefault(null)
            _state.update {
                it.copy(
                    currentSignature = account?.personalSignature ?: title
                )
            }
        }
    }

    override fun onCleared() {
        runBlocking {
            accountRepository.close()
        }
    }

    /**
     * Clear the error message.
     */
    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    /**
     * Save the current signature.
     */
    fun saveSignature() {
        // The state is captured before the coroutine starts, so edits made while the save is
        // running are not part of the saved text.
        val currentState = _state.value

        // With a stored signature "Hi" and current text "Hi", no write happens and only navigation
        // back is requested.
        if (account?.personalSignature == currentState.currentSignature) {
            _state.update { it.copy(shouldNavigateBack = true) }
            return
        }

        viewModelScope.launch(dispatcher) {
            _state.update {
                // Any result other than Success, failures included, keeps the screen open and sets
                // the error text.
                when (accountRepository.setAccountAlias(
                    accountId,
                    currentState.currentSignature.trim()
                )) {
                    is LoadResult.Success -> {
                        it.copy(shouldNavigateBack = true)
                    }

                    else -> {
                        it.copy(
                            errorMessage = textManager.getString(StringIds.signatureSaveError),
                            shouldNavigateBack = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Update the current signature.
     */
    fun updateSignature(input: String) {
        _state.update {
            it.copy(
                currentSignature = input,
                isSignatureChanged = input != account?.personalSignature
            )
        }
    }
}
