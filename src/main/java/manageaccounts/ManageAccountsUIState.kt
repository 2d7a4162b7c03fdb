/*
 * Holds the account-management screen's loading flag, account list and optional error.
 */
package manageaccounts

import mail.model2.AccountEntity

data class ManageAccountsUIState(
    val isLoading: Boolean = true,
    val accountsList: List<AccountEntity> =  emptyList(),
    val errorMessage: String?  = null
)
