/*
 * Loads one account when created and shows its image resize setting. It saves a new choice through
 * the account repository. Loading reads only the first emission of the repository's account list.
 * If there is not exactly one account with the given id, it asks the screen to navigate back. The
 * view model keeps all screen state in one MutableStateFlow that the UI reads. The loaded account
 * is held in a field shared by loading and saving, so a save made before loading finishes does
 * nothing.
 */
package imageresize

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.RateLimitException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Logger
import mail.model2.AccountEntity
import mail.model2.ImageResizeSetting
import resources.R
import mail.sync.AccountRepository
import app.uicommon.composable.ParamsHolder

class ImageResizePreferenceViewModel(
    private val app: Application,
    private val accountId: AccountId,
    private val accountRepository: AccountRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Set only by updateSelectedAccount and read by setImageResizeSetting; stays null while
     * loading is pending or when no single account matched.
     */
    private var selectedAccount: AccountEntity? = null

    private val _uiState = MutableStateFlow(ImageResizePreferenceUIState())
    val uiState: StateFlow<ImageResizePreferenceUIState> = _uiState.asStateFlow()

    /**
     * A RateLimitException gives a message that passes its retryAfter value as the parameter; any
     * other exception, or null, gives the generic message with no parameters.
     */
    private fun createErrorMessage(e: Exception?) =
        if (e is RateLimitException) {
            ParamsHolder(R.string.error_rate_limit, arrayOf(e.retryAfter))
        } else {
            ParamsHolder(R.string.error_generic, arrayOf())
        }

    init {
        loadAccount()
    }

    private fun loadAccount() {
        viewModelScope.launch(dispatcher) {
            try {
                val accountEntityList =
                    accountRepository.observeAccountList().first()

                if (accountEntityList is Result.Success) {
                    // Only a single matching account counts; none or several yield null.
                    updateSelectedAccount(
                        accountEntityList.data.singleOrNull { it.id == accountId.accountId }
                    )
                } else {
                    // On a failed load, the setting falls back to ASK_EVERY_TIME and the exception
                    // is turned into a message for the screen.
                    _uiState.update {
                        it.copy(
                            selectedImageResizeSetting = ImageResizeSetting.ASK_EVERY_TIME,
                            errorMessage = createErrorMessage((accountEntityList as Result.Error).exception)
                        )
                    }
                }

            } catch (e: Exception) {
                // Errors thrown while loading are only logged, and the UI state keeps its previous
                // values.
                Logger.logError(e)
            }
        }
    }

    private fun updateSelectedAccount(account: AccountEntity?) {
        selectedAccount = account
        if (account == null) {
            // A missing or ambiguous account closes the screen instead of showing the default
            // setting.
            _uiState.update { it.copy(shouldNavigateBack = true) }
        } else {
            _uiState.update { it.copy(selectedImageResizeSetting = account.imageResizeSetting) }
        }
    }

    override fun onCleared() {
        // Closes the repository synchronously before the ViewModel goes away.
        runBlocking {
            accountRepository.close()
        }
    }

    /**
     * Delegates label text to QualityLabels, using the application as context.
     */
    fun getImageResizeSettingLabel(imageResizeSetting: ImageResizeSetting): String {
        return QualityLabels.qualityLabel(imageResizeSetting, app)
    }

    fun setImageResizeSetting(imageResizeSetting: ImageResizeSetting) {
        viewModelScope.launch(dispatcher) {
            // Without a loaded account the save is silently skipped.
            val account = selectedAccount ?: return@launch

            val result = accountRepository.updateAccountType(
                account.toAccountId(),
                imageResizeSetting
            )

            if (result is Result.Success) {
                // On success only the navigate-back flag changes; selectedImageResizeSetting in
                // the state is not updated here.
                _uiState.update { it.copy(shouldNavigateBack = true) }
            } else {
                // Failure clears any pending navigation so the screen stays open to show the
                // error.
                _uiState.update {
                    it.copy(
                        shouldNavigateBack = false,
                        errorMessage = createErrorMessage((result as Result.Error).exception)
                    )
                }
            }
        }
    }

    /**
     * Removes only the error message and leaves the setting and navigation flag untouched.
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
