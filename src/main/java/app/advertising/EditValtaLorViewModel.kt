/*
 * Loads one account's advertising setting, lets the screen change it, and saves it back through
 * AccountRepository. The work starts in init: loadPreferences takes the first account list and
 * passes the matching account to setSelectedPreference, which stores it in selectedPreference and
 * fills the UI state. setAdvertisingType only edits the state. savePreference then writes the
 * chosen type for the stored account and reports success or an error through uiState.
 * selectedPreference and _uiState are the only shared state, and savePreference does nothing
 * useful until an account has been selected.
 */
package app.advertising

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.NetworkStatus
import app.loadstate.LoadResult
import app.resources.R
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.RateLimitException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.sync.AccountRepository

class EditValtaLorViewModel(
    private val accountId: AccountId,
    private val accountRepository: AccountRepository,
    private val connectivityState: NetworkStatus,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Account being edited, and the only source of the account that savePreference writes to.
     */
    private var selectedPreference: AccountEntity? = null

    private val _uiState = MutableStateFlow(
        EditValtaLorUIState()
    )
    val uiState = _uiState.asStateFlow()

    init {
        // Loading starts at construction, so uiState is filled without any call from the screen.
        loadPreferences()
    }

    private fun loadPreferences() {
        // Only the first emission of the account list is used, so later changes to the list are
        // not picked up.
        viewModelScope.launch(dispatcher) {
            // TODO: que hacemos si hay un error al cargar la lista
            when (val result = accountRepository.observeAccountList().first()) {
                is LoadResult.Success -> {
                    // Only an unambiguous match is selected
                    val mailAccount = result.data.singleOrNull { it.id == accountId.accountId }
                    // Null when no account has the id or more than one does, which also clears the
                    // type and email in the state.
                    setSelectedPreference(mailAccount)
                }
                else -> {
                    // On a failed load only the type is cleared, and accountEmail keeps its
                    // previous value.
                    _uiState.update { it.copy(currentAdvertisingType = null) }
                }
            }
        }
    }

    override fun onCleared() {
        // onCleared cannot suspend, so runBlocking holds the calling thread until close returns.
        runBlocking {
            accountRepository.close()
        }
    }

    /**
     * A RateLimitException keeps its retryAfter as the message argument, and any other exception,
     * or null, maps to the generic error.
     */
    private fun toUiError(e: Exception?) = when (e) {
        is RateLimitException -> ParamsHolder(R.string.general_error_rate_limit, arrayOf(e.retryAfter))
        else -> ParamsHolder(R.string.general_error, arrayOf())
    }

    fun savePreference() {
        val mailAccount = selectedPreference
        if (mailAccount == null) {
            // With no selected account, nothing is written and the screen stays where it is.
            _uiState.update { it.copy(shouldNavigateBack = false) }
        } else {
            // Connectivity is checked once, before the coroutine starts, and not again before the
            // write.
            if (connectivityState.isConnected) {
                viewModelScope.launch(dispatcher) {
                    // The selection is read again inside the coroutine, and the save stops
                    // silently if it has become null.
                    val accountEntity = selectedPreference ?: return@launch
                    // A null type is stored as UNDEFINED, so an account with no chosen type is
                    // still written.
                    val newValue = uiState.value.currentAdvertisingType ?: AdvertisingType.UNDEFINED

                    when (val result =
                        accountRepository.updateAttachment(accountEntity, newValue)) {
                        is LoadResult.Success -> _uiState.update { it.copy(shouldNavigateBack = true) }
                        else -> _uiState.update {
                            it.copy(
                                shouldNavigateBack = false,
                                errorMessage = toUiError((result as LoadResult.Error<Unit>).exception)
                            )
                        }
                    }
                }
            } else {
                // When offline, only the error is set and shouldNavigateBack is left unchanged.
                _uiState.update { it.copy(errorMessage = ParamsHolder(R.string.no_internet_connection, arrayOf())) }
            }
        }
    }

    /**
     * A null account clears both the type and the email in the state.
     */
    fun setSelectedPreference(mailAccount: AccountEntity?) {
        selectedPreference = mailAccount
        _uiState.update {
            it.copy(
                currentAdvertisingType = mailAccount?.advertisingType,
                accountEmail = mailAccount?.email
            )
        }
    }

    /**
     * This changes only the UI state, and nothing is stored until savePreference runs.
     */
    fun setAdvertisingType(advertisingType: AdvertisingType) {
        _uiState.update { it.copy(currentAdvertisingType = advertisingType) }
    }

    fun clearNavigation() {
        // Only errorMessage is reset, and shouldNavigateBack keeps its value.
        _uiState.update { it.copy(errorMessage = null) }
    }

}
