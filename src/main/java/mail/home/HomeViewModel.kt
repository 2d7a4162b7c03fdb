package mail.home

import androidx.lifecycle.ViewModel
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.first
import logging.Logger
import mail.model2.AccountEntity
import mail.sync.AccountRepository

/**
 * Start destination "home": picks where the app opens. Without an account the welcome screen,
 * for an account without a mailbox the no-mailbox warning, otherwise that account's folder list.
 */
class HomeViewModel(
    private val accountRepository: AccountRepository
) : ViewModel() {

    /**
     * Waits for the first successful account list, then calls exactly one of the three
     * navigation callbacks. The selected account is used, or the first one when none is selected.
     */
    suspend fun navigate(
        navigateToWelcomeScreen: () -> Unit,
        navigateToFolderList: (AccountId) -> Unit,
        navigateToMailboxWarning: (AccountId) -> Unit,
        getCurrentDestination: () -> String
    ) {
        val result = accountRepository.observeAccountList().first { it is LoadResult.Success }
        val accounts = (result as LoadResult.Success<List<AccountEntity>>).data
        val account = accounts.firstOrNull { it.isSelected } ?: accounts.firstOrNull()
        when {
            account == null -> {
                Logger.debug("Home: no account, navigating to welcome")
                navigateToWelcomeScreen()
            }
            !account.hasMailBox -> {
                Logger.debug("Home: account without mailbox, navigating to warning")
                navigateToMailboxWarning(account.toAccountId())
            }
            else -> {
                Logger.debug("Home: navigating to folder list")
                navigateToFolderList(account.toAccountId())
            }
        }
    }
}
