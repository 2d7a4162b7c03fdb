/*
 * Holds the immutable state of the contract change screen; each update replaces it with a copy
 * that has changed fields.
 */
package app.contract

import account.toAccountId
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import mail.model2.AccountTerminationState

/**
 * Only accountTerminationState has no default, so every caller must supply it.
 */
data class ContractChangeUIState(
    val accountId: AccountId = "".toAccountId(),
    val accountEmail: String = "",
    val accountTerminationState: AccountTerminationState,
    val showLogoutDialogForKickstart: Boolean = false,
    val errorMessage: ParamsHolder? = null, // Display internet issue message.
)
