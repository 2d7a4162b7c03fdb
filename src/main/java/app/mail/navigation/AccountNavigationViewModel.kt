/*
 * Resolves which account's inbox to open and hands it to a navigation callback.
 * openFolderOfAccount collects the repository's account list on the given dispatcher and ignores
 * every value that is not a LoadResult.Success. On the first success it picks the account whose
 * formattedAccountId equals accountHash, else the selected one, else the first in the list.
 */
package app.mail.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mail.model2.AccountEntity
import mail.sync.AccountRepository

class AccountNavigationViewModel(
    private val accountHash: String,
    private val accountRepository: AccountRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    fun openFolderOfAccount(
        navigateToFolderOfAccount: (
            accountId: AccountId,
            folderPath: String
        ) -> Unit
    ) {
        viewModelScope.launch(dispatcher) {
            val flow = accountRepository.observeAccountList()
            // collectLatest keeps listening past non-success values; only a Success ends the
            // collection, through the cancel() below.
            flow.collectLatest { result ->
                if (result is LoadResult.Success) {
                    val account = findAccountByHash(result)
                    if (account != null) {
                        accountRepository.getAccountByIdentifier(account.id)
                        navigateToFolderOfAccount(account.toAccountId(), "INBOX")
                    } else {
                        val activeAccount = findActiveAccount(result)
                        if (activeAccount != null) {
                            navigateToFolderOfAccount(activeAccount.toAccountId(), "INBOX")
                        } else {
                            // no active account, fall back to the first one
                            val firstAccount = result.data.firstOrNull()
                            // An empty account list reaches here with no account, so no navigation
                            // happens, but the collection still stops.
                            if (firstAccount != null) {
                                accountRepository.getAccountByIdentifier(firstAccount.id)
                                navigateToFolderOfAccount(firstAccount.toAccountId(), "INBOX")
                            }
                        }
                    }
                    // Cancels the coroutine started by launch, not just this emission, so later
                    // account list updates cannot navigate a second time.
                    cancel()
                }
            }
        }
    }

    private fun findAccountByHash(result: LoadResult.Success<List<AccountEntity>>): AccountEntity? =
        result.data.firstOrNull { it.formattedAccountId == accountHash }

    private fun findActiveAccount(result: LoadResult.Success<List<AccountEntity>>): AccountEntity? =
        result.data.firstOrNull { it.isSelected }
}
