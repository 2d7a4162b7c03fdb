/*
 * Turns a notification's account hash, folder path and mail id into a navigation decision.
 * navigateToMailDetail reads one account list from the repository on the given dispatcher and
 * matches the account by formattedAccountId. It then asks the mail repository for the mail: a
 * Success opens the mail detail, and any other result shows the missing-mail message and opens the
 * folder list. Every callback is invoked from the coroutine launched on that dispatcher.
 */
package app.mail.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import mail.model2.AccountEntity
import mail.sync.AccountRepository
import mail.sync.MailRepository

/**
 * Resolves the account and mail of a notification and navigates to the mail detail,
 * or to the folder list when the account or the mail cannot be found.
 */
class NotificationReadMailViewModel(
    private val accountHash: String,
    private val folderPath: String,
    private val mailId: String,
    private val accountRepository: AccountRepository,
    private val mailRepository: MailRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    fun navigateToMailDetail(
        navigateToMailDetailFromNotification: (
            accountId: AccountId,
            folderPath: String,
            mailId: String
        ) -> Unit,
        displayMailDoesNotExistMessage: () -> Unit,
        navigateToFolderListFromNotification: (accountId: AccountId) -> Unit
    ) {
        viewModelScope.launch(dispatcher) {
            Logger.debug("NotificationReadMailViewModel: accountHash=$accountHash, folderPath=$folderPath, mailId=$mailId")
            // first() takes only the first emission and then stops collecting, so the whole
            // decision rests on whatever the repository emits first.
            val result = accountRepository.observeAccountList().first()
            when (result) {
                is LoadResult.Success -> {
                    val account = findAccountByHash(result)
                    if (account == null) {
                        val activeAccount = findActiveAccount(result)
                        if (activeAccount == null) {
                            // Reached only when the account list is empty, because
                            // findActiveAccount falls back to the first account; no callback is
                            // called.
                            Logger.error("Account is unknown and there is no account")
                        } else {
                            Logger.debug("Navigation to folder list because account is unknown")
                            // An unknown hash falls back to the selected account's folder list, or
                            // the first account's when none is selected.
                            navigateToFolderListFromNotification(activeAccount.toAccountId())
                        }
                    } else {
                        val mailResultLoadResult =
                            mailRepository.getMail(accountId = account.toAccountId(), mailId = mailId)
                        // Any Success counts, whatever its payload; the mail content itself is not
                        // read here.
                        if (mailResultLoadResult is LoadResult.Success<*>) {
                            Logger.debug("Navigation to mail detail")
                            navigateToMailDetailFromNotification(
                                account.toAccountId(),
                                folderPath,
                                mailId
                            )
                        } else {
                            // The message callback always runs before the folder list navigation.
                            displayMailDoesNotExistMessage()
                            Logger.debug("Navigating to folder list because mail does not exist")
                            navigateToFolderListFromNotification(account.toAccountId())
                        }
                    }
                }
                else -> {
                    // Any first value other than Success lands here, and none of the callbacks is
                    // called.
                    Logger.error("Failed to get accounts: $result")
                }
            }
        }
    }

    /**
     * Exact string match on formattedAccountId; when several accounts match, the first in list
     * order wins.
     */
    private fun findAccountByHash(result: LoadResult.Success<List<AccountEntity>>): AccountEntity? =
        result.data.firstOrNull { it.formattedAccountId == accountHash }

    /**
     * The selected account, else the first one; null when there is no account.
     */
    private fun findActiveAccount(result: LoadResult.Success<List<AccountEntity>>): AccountEntity? =
        result.data.firstOrNull { it.isSelected } ?: result.data.firstOrNull()
}
