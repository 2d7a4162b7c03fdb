package app.mapper

import app.account2.AccountInfo
import mail.model2.AccountEntity
import mail.model2.AccountTerminationState

/**
 * Builds the stored account from the account info of the sign-in's ID token.
 */
object AccountEntityMapper {

    /**
     * The account id is the info's tlmb claim and the address its emailId; news and ads are shown,
     * as the stores keep a new account. The mail feature's flag (f136) set to "0" means the account
     * has no mailbox; its lock flag (s136) set to "1" means the contract that holds the mailbox is
     * ending. The other fields keep the entity's defaults.
     */
    fun map(accountInfo: AccountInfo): AccountEntity = AccountEntity(
        id = accountInfo.tlmb.orEmpty(),
        email = accountInfo.emailId.orEmpty(),
        aliases = accountInfo.additionalEmails,
        folderDepth = accountInfo.folderDepth?.toIntOrNull(),
        shouldShowAdvertisingAndNews = true,
        hasMailBox = accountInfo.emailAllowedFeatureFlagF != "0",
        accountTerminationState = if (accountInfo.emailAllowedLockFlagS == "1") AccountTerminationState.YES_BETWEEN_0_AND_150_DAYS else AccountTerminationState.NO
    )
}
