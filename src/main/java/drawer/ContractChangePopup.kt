package drawer

import mail.model2.AccountEntity
import mail.model2.AccountTerminationState

/**
 * An account whose contract is about to end, with how soon: what the contract change screen is
 * opened for (from the drawer, the account list or the start-up check).
 */
data class ContractChangePopup(
    val account: AccountEntity,
    val terminationStatus: AccountTerminationState,
)
