package app.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.LoadResult
import de.n
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.PrintFailedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.model2.AppSettingEntity
import mail.model2.MailEntity

class MainViewModel : ViewModel() {
    fun updateMessageAttachment(account: AccountEntity, advertisingType: AdvertisingType?) {
        viewModelScope.launch {
            withContext(dispatcher) {
                accountRepository.updateAttachment(account, advertisingType)
            }
        }
    }

    private fun handleSettingsUpdate(combined: AccountAndAppCombinedData) {
        val accounts : LoadResult<AccountEntity> =
                if (combined.accounts is LoadResult.Success<List<AccountEntity>>) {
                    val accounts = combined.accounts.data
                    if (accounts.isNotEmpty()) {
                        mainAccountListData = accounts
                        // The list is non-empty here, so the first account is the fallback when
                        // none is marked selected.
                        val currentAccount = accounts.find { it.selected } ?: accounts.first()
                        LoadResult.Success(data = currentAccount)
                    } else {
                        mainAccountListData = listOf()
                        LoadResult.Error()
                    }
                } else {
                    mainAccountListData = listOf()
                    LoadResult.Error()
                }

        // The UI state changes only when an account was resolved and the settings loaded; on any
        // failure the account list is still cleared above.
        if(accounts is LoadResult.Success && combined.appSettings is LoadResult.Success<AppSettingEntity?>){
            uiState.update { currentUiState ->
                val newSettings = combined.appSettings.data

                // When the incoming account equals the current one, the existing state instance is
                // kept; otherwise the new one replaces it.
                val currentAccount = accounts.data.takeIf { it != stateFlow.value.currentAccount }
                    ?: stateFlow.value.currentAccount

                val userConsentStatus = mainAccountListData.getUserType()
                val userConsentHasProcessed = userConsentStatus == newSettings?.userConsent

                // isForce is carried over from any dialog already shown, so a forced relogin stays
                // forced.
                currentUiState.copy(
                    accountConsentStatus = userConsentStatus,
                    hasUserProcessedSyneRen = newSettings?.syneRenSeen,
                    hasUserProcessedTcf = userConsentHasProcessed,
                    hasUserProcessedPermissions = newSettings?.hasUserProcessedPermissions,
                    shouldShowOfflineMessage = currentAccount.shouldShowAdDialog(userConsentHasProcessed),
                    currentAccount = currentAccount,
                    shouldShowAccountReloginDialogForAccount = if (currentAccount?.requiresNewLogin == true) ShowAccountReloginDialog(
                        currentAccount.toAccountId(),
                        isForce = stateFlow.value.shouldShowAccountReloginDialogForAccount?.isForce ?: false
                    )  else null
                )
            }
        }
    }

    fun handleDeleteAccountResult(callback: (Int) -> Unit) = viewModelScope.launch {
        callback(accountRepository.logoutAllAccounts())
    }

    fun loadWidgetDataForActiveAccount(account: AccountEntity?) = viewModelScope
            .launch(dispatcher) {
                // A null account starts no collectors.
                account?.let {
                    val accountId = it.toAccountId()
                    launch {
                        // Each collector runs in its own launch because collecting suspends until
                        // the flow ends.
                        mailRepository.getMailsByFolderFlow(accountId, "INBOX", 15).collectLatest {
                            if (it is LoadResult.Success) {
                                updateWidgetsForAccount(accountId)
                            }
                        }
                    }
                    launch {
                        folderRepository.getFolderListUpdateFlow(accountId = accountId, false).n().collectLatest {
                            if (it is LoadResult.Success) {
                                // The child launch belongs to the outer coroutine, so a new folder
                                // emission does not cancel a widget update that is still running.
                                launch {
                                    updateWidgetsForAccount(accountId)
                                }
                            }
                        }
                    }
                }
            }

    fun printAttachment(
        context: Context,
        loadResult: LoadResult<MailEntity?>,
        shouldHideBiiProgress: (Boolean) -> Unit,
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    // A result that is not Success fails the cast here; that failure is caught,
                    // logged and reported with true.
                    printManager.print(
                        context,
                        (loadResult as LoadResult.Success).data,
                    ) {
                        shouldHideBiiProgress.invoke(false)
                    }
                } catch (e: Exception) {
                    // Logging and the failure callback run on dispatcher instead of the main
                    // thread.
                    viewModelScope.launch(dispatcher) {
                        logManager.logHandledExceptionWithDefaults(
                            PrintFailedException("Can't print", e)
                        )
                        shouldHideBiiProgress.invoke(true)
                    }
                }
            }
        }
    }
}
