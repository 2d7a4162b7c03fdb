/*
 * Turns the repository's account-list stream into one screen state and lets the screen switch
 * notifications per account. Collection starts in the constructor, and the three private setters
 * map each LoadResult onto mutableState, which the screen reads through uiState. setAccountEnabled
 * searches that same state, so it only acts on accounts already delivered by a Success result.
 */
package manageaccounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.meldalio.mail.common.AccountId
import logging.Logger
import app.loadstate.LoadResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.notification.NotificationRepository
import mail.sync.AccountRepository

class ManageAccountsViewModel(private val accountRepository: AccountRepository, private val notificationManager: NotificationRepository, private val dispatcher: CoroutineDispatcher) :
    ViewModel() {

    /**
     * Every change goes through update, so each setter rewrites only its own fields and keeps the
     * rest.
     */
    private val mutableState = MutableStateFlow(ManageAccountsUIState())
    val uiState: StateFlow<ManageAccountsUIState> = mutableState
    init {
        loadAccounts()
    }

    private fun loadAccounts() {
        viewModelScope.launch(dispatcher) {
            accountRepository.observeAccountList()
                .collectLatest { result ->
                    Logger.log("updated my accounts $result")
                    when (result) {
                        is LoadResult.Error -> {
                            // A null exception or message leaves errorMessage null, but isLoading
                            // still becomes false and the previous list stays.
                            setErrorMessage(result.exception?.message)
                        }
                        is LoadResult.Loading -> setLoading()
                        is LoadResult.Success -> setAccounts(result.data)
                    }
                }
        }
    }

    private fun setAccounts(data: List<AccountEntity>) {
        mutableState.update {
            // A Success result also clears any earlier error.
            it.copy(isLoading = false, accountsList = data, errorMessage = null)
        }
    }

    override fun onCleared() {
        // Runs outside viewModelScope and blocks until the repository is closed.
        runBlocking(dispatcher) {
            accountRepository.close()
        }
    }
    fun setAccountEnabled(accountId: AccountId, enabled: Boolean) {
        viewModelScope.launch(dispatcher) {
            // Searches the last emitted list. If the id is absent, for example before the first
            // Success, nothing happens.
            val account = mutableState.value.accountsList.find { it.id == accountId.accountId }
            account?.toAccountId()?.let {
                if (enabled) {
                    notificationManager.subscribeAccount(it)
                } else {
                    notificationManager.unsubscribeAccount(it, true)
                }
                // Runs after either branch and passes the new enabled flag along with the
                // account's email.
                accountRepository.updateSignature(it, account.email, enabled)
            }
        }
    }
    private fun setErrorMessage(message: String?) {
        mutableState.update {
            it.copy(isLoading = false, errorMessage = message)
        }
    }
    private fun setLoading() {
        mutableState.update {
            // Keeps the current list and error, so old data can still be shown while loading.
            it.copy(isLoading = true)
        }
    }

}
