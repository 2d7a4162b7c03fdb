package app.widget.viewmodel

import timber.log.Timber
import android.appwidget.AppWidgetManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.worker.UpdateWidgetAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.model2.AccountEntity
import mail.model2.WidgetEntity
import app.loadstate.LoadResult
import app.inline.MailListState
import mail.settings.AppSettingsProvider
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import mail.sync.ExtendedCrudRepository

class WidgetViewModel(
    private val accountRepository: AccountRepository,
    override val appSettingRepository: AppSettingRepository,
    private val widgetRepository: ExtendedCrudRepository,
    private val updateWidgetAction: UpdateWidgetAction,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel(), AppSettingsProvider, MailListState {
    override val appSettings get() = appSettingRepository
    
    /**
     * Starts with widget id 0 and no accounts until createWidget and the account flow fill them
     * in.
     */
    private val stateFlow = MutableStateFlow(
        WidgetConfigurationUiState(
            state = LoadState.Loading,
            widgetId = 0,
            accounts = emptyList()
        )
    )
    val uiState = stateFlow.asStateFlow()

    init {
        // Collection starts at construction, so accounts can arrive before createWidget sets the
        // widget id.
        observeAccounts()
    }

    /**
     * Observe all accounts provided from the account repository. Update the state
     * to reflect all available accounts.
     */
    private fun observeAccounts() {
        viewModelScope.launch(dispatcher) {
            accountRepository.observeAccountList().collectLatest { accountState ->
                Timber.d("updated my accounts $accountState")
                when (accountState) {
                    is LoadResult.Success -> {
                        updateAccounts(accountState.data)
                    }
                    else -> {
                        // Any result other than Success ends the configuration as Cancelled.
                        setState(LoadState.Cancelled)
                    }
                }
            }
        }
    }

    private fun updateAccounts(accounts: List<AccountEntity>) {
        // Cancelled is kept: a new account list never moves the state out of it, while any other
        // state becomes ShowingAccounts.
        stateFlow.update { current ->
            current.copy(
                state = if (current.state == LoadState.Cancelled) current.state else LoadState.ShowingAccounts,
                accounts = accounts
            )
        }
    }

    /**
     * Close all resources when the view model is cleared.
     */
    override fun onCleared() {
        accountRepository.close()
        widgetRepository.close()
    }

    /**
     * Select the account for which the widget should be created.
     *
     * @param id the id of the account to select.
     */
    fun selectAccount(id: AccountId) {
        viewModelScope.launch(dispatcher) {
            // Check, whether there are known settings for the given widget.
            val getAllWidgetSettings = widgetRepository.getAllAccounts()
            if (getAllWidgetSettings is LoadResult.Success) {
                // The widget id is read from the state at each use, so createWidget must run
                // before an account is selected.
                if (getAllWidgetSettings.data.any { it.widgetId == stateFlow.value.widgetId }) {
                    // first relies on the any check above, which uses the same widget id test.
                    val settings = getAllWidgetSettings.data.first { it.widgetId == uiState.value.widgetId }
                    settings.accountId = id
                    val updateOperation = widgetRepository.saveAccountSettings(settings)
                    if (updateOperation is LoadResult.Success) {
                        setState(LoadState.FinishedSuccess)
                    }
                    // The widget is refreshed even when saving fails; the state then stays as it
                    // was.
                    updateWidgetAction(stateFlow.value.widgetId)
                    return@launch
                }
            }
            // If no configuration has been set up before, create new one for the given widget.
            val updateOperation = widgetRepository.loadAccountSettings(
                WidgetEntity(
                    widgetId = stateFlow.value.widgetId,
                    accountId = id
                )
            )
            // A failed create cancels the flow, and the widget is updated only on success.
            when (updateOperation) {
                is LoadResult.Success -> {
                    setState(LoadState.FinishedSuccess)
                    updateWidgetAction(stateFlow.value.widgetId)
                }
                else -> {
                    setState(LoadState.Cancelled)
                }
            }
        }
    }

    /**
     * Set widget to a new state.
     *
     * @param newState the new widget state.
     */
    fun setState(newState: LoadState) {
        stateFlow.update { current ->
            current.copy(state = newState)
        }
        Timber.tag("widget").d("Going to state $newState.")
    }

    /**
     * Create a new instance of a widget.
     *
     * @param appWidgetId the widget id to create a new instance for.
     */
    fun createWidget(appWidgetId: Int) {
        // INVALID_APPWIDGET_ID forces Cancelled; a valid id keeps the current state and only
        // stores the id.
        stateFlow.update { current ->
            current.copy(
                state = if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) LoadState.Cancelled else current.state,
                widgetId = appWidgetId
            )
        }
        // Reads the state after the update, so the log shows any switch to Cancelled.
        Timber.tag("widget").d("Creating new widget with id: $appWidgetId, going to state ${stateFlow.value.state}.")
    }
}
